/*
 * Holds one service record (its text fields, flags, rating figures and Contacts) and copies all
 * twenty-one fields through a Parcel. writeToParcel and the Parcel constructor list the fields in
 * one fixed order. Strings use writeString, the three Boolean? flags use writeValue, and contacts
 * goes last as a nested Parcelable. Profile and ServiceResponse use the CREATOR to rebuild their
 * lists of Service.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class Service() : Parcelable {

    @unnamed.SerializedName("id")
    var serviceId: String? = ""
        private set
    @unnamed.SerializedName("classification_id")
    private var classificationId: String? =  ""
    @unnamed.SerializedName("name")
    var name: String? = ""
        private set
    @unnamed.SerializedName("video")
    var video: String? = ""
        private set
    @unnamed.SerializedName("description")
    var description: String? = ""
        private set
    @unnamed.SerializedName("type")
    var type: String? = ""
        private set
    /**
     * pinned and the rating figures are kept as nullable strings, not numbers or booleans, so they
     * pass through the parcel exactly as received.
     */
    @unnamed.SerializedName("is_pinned")
    private var pinned: String? = ""
    @unnamed.SerializedName("one_click_action")
    var oneClickAction: String? = ""
        private set
    @unnamed.SerializedName("priority")
    var priority: String? = ""
        private set
    @unnamed.SerializedName("photo")
    var photo: String? = ""
        private set
    @unnamed.SerializedName("rate")
    private var rate: String? = ""
    /**
     * favorite is the only flag with a public setter, so callers can change it without rebuilding
     * the record.
     */
    @unnamed.SerializedName("is_favorite")
    var favorite: Boolean? = false
    @unnamed.SerializedName("is_new")
    private var isNew: Boolean? = false
    /**
     * isRatted starts from isNew, which is already false at that point in initialization, so
     * isRatted also defaults to false.
     */
    @unnamed.SerializedName("is_ratted")
    private var isRatted: Boolean? = isNew
    @unnamed.SerializedName("user_rating")
    private var userRating: String? = ""
    @unnamed.SerializedName("ratings")
    private var ratings: String? = ""
    @unnamed.SerializedName("excellent_ratings")
    private var excellentRatings: String? = ""
    @unnamed.SerializedName("average_ratings")
    private var averageRatings: String? = ""
    @unnamed.SerializedName("poor_ratings")
    private var poorRatings: String? = ""
    @unnamed.SerializedName("url")
    var url: String? = ""
        private set
    @unnamed.SerializedName("contacts")
    var contacts: Contacts? = Contacts()
        private set


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceId)
        parcel.writeString(classificationId)
        parcel.writeString(name)
        parcel.writeString(video)
        parcel.writeString(description)
        parcel.writeString(type)
        parcel.writeString(pinned)
        parcel.writeString(oneClickAction)
        parcel.writeString(priority)
        parcel.writeString(photo)
        parcel.writeString(rate)
        // writeValue tags each Boolean? with its type, so a null is kept as null and is not turned
        // into false.
        parcel.writeValue(favorite)
        parcel.writeValue(isNew)
        parcel.writeValue(isRatted)
        parcel.writeString(userRating)
        parcel.writeString(ratings)
        parcel.writeString(excellentRatings)
        parcel.writeString(averageRatings)
        parcel.writeString(poorRatings)
        parcel.writeString(url)
        parcel.writeParcelable(contacts, flags)
    }
    /**
     * Every read must match the write order above. Swapping two string reads, such as name and
     * video, would silently exchange their values, because both are plain strings.
     */
    constructor(parcel: Parcel) : this() {
        serviceId = parcel.readString()
        classificationId = parcel.readString()
        name = parcel.readString()
        video = parcel.readString()
        description = parcel.readString()
        type = parcel.readString()
        pinned = parcel.readString()
        oneClickAction = parcel.readString()
        priority = parcel.readString()
        photo = parcel.readString()
        rate = parcel.readString()
        // as? Boolean turns a null, or any value that is not a Boolean, into null and does not
        // throw.
        favorite = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isNew = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isRatted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        userRating = parcel.readString()
        ratings = parcel.readString()
        excellentRatings = parcel.readString()
        averageRatings = parcel.readString()
        poorRatings = parcel.readString()
        url = parcel.readString()
        // contacts is nullable. A null written by writeParcelable reads back here as null.
        contacts = parcel.readParcelable(Contacts::class.java.classLoader)
    }


    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Service> {
        override fun createFromParcel(parcel: Parcel): Service {
            return Service(parcel)
        }

        override fun newArray(size: Int): Array<Service?> {
            return arrayOfNulls(size)
        }
    }

}
