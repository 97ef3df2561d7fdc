/*
 * Holds contact strings for a service and copies them into an Android Parcel and back. Each field
 * is filled from the key named in its SerializedName annotation. writeToParcel and the Parcel
 * constructor handle the same seven fields in the same order, and Android calls the CREATOR
 * companion to rebuild an instance.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class Contacts() : Parcelable{

    @unnamed.SerializedName("twitter")
    private var twitter: String? = ""
    @unnamed.SerializedName("app")
    private var app: String? = ""
    @unnamed.SerializedName("android_app")
    private var android_app: String? = ""
    @unnamed.SerializedName("phone")
    var phone: String? = ""
        private set
    @unnamed.SerializedName("website")
    var website: String? = ""
        private set
    @unnamed.SerializedName("url")
    private var url: String? = ""
    @unnamed.SerializedName("snapchat")
    var snapchat: String? = ""
        private set

    /**
     * Explicit getters give read-only access to twitter and android_app. In this class, app and
     * url are read only by writeToParcel.
     */
    fun getTwitter() = twitter

    fun getAndroidApp() = android_app

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(twitter)
        parcel.writeString(app)
        parcel.writeString(android_app)
        parcel.writeString(phone)
        parcel.writeString(website)
        parcel.writeString(url)
        parcel.writeString(snapchat)
    }

    /**
     * Every field is nullable, so a null written by writeString comes back as null, not as text.
     * The reads follow the write order exactly.
     */
    constructor(parcel: Parcel) : this() {
        twitter = parcel.readString()
        app = parcel.readString()
        android_app = parcel.readString()
        phone = parcel.readString()
        website = parcel.readString()
        url = parcel.readString()
        snapchat = parcel.readString()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Contacts> {
        override fun createFromParcel(parcel: Parcel): Contacts {
            return Contacts(parcel)
        }

        override fun newArray(size: Int): Array<Contacts?> {
            return arrayOfNulls(size)
        }
    }

}
