/*
 * An announcement record from JSON that is also passed around as a Parcelable. It has eleven
 * string fields followed by a nested Service. Only linkType, url, image, video and service are
 * readable outside the class; the other fields are private and are kept only so they can be
 * written to a parcel and read back. writeToParcel and the Parcel constructor must list the eleven
 * strings in the same order, with service last, because each read takes the next value in the
 * parcel.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.annotations.SerializedName

class Announcement() : Parcelable {
    @SerializedName("id")
    private var id: String = ""

    @SerializedName("service_id")
    private var serviceId: String = ""

    @SerializedName("content_type")
    private var contentType: String = ""

    @SerializedName("message")
    private var message: String = ""

    @SerializedName("link_type")
    var linkType: String = ""
        private set

    @SerializedName("url")
    var url: String = ""
        private set

    @SerializedName("views")
    private var views: String = ""

    @SerializedName("clicks")
    private var clicks: String = ""

    @SerializedName("image")
    var image: String = ""
        private set

    @SerializedName("video")
    var video: String = ""
        private set

    @SerializedName("is_read")
    private var isRead: String = ""

    @SerializedName("service")
    var service: Service = Service()
        private set

     override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(id)
        parcel.writeString(serviceId)
        parcel.writeString(contentType)
        parcel.writeString(message)
        parcel.writeString(linkType)
        parcel.writeString(url)
        parcel.writeString(views)
        parcel.writeString(clicks)
        parcel.writeString(image)
        parcel.writeString(video)
        parcel.writeString(isRead)
        parcel.writeParcelable(service, flags)
    }

     override fun describeContents(): Int {
        return 0
    }

     companion object {
        @JvmField
        val CREATOR = object : Creator<Announcement> {
            override fun createFromParcel(parcel: Parcel): Announcement {
                return Announcement(parcel)
            }

            override fun newArray(size: Int): Array<Announcement?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        // A null string read back becomes the four letters "null" through toString(), so, for
        // example, a video with no value comes back as "null" rather than as an empty string.
        id = parcel.readString().toString()
        serviceId = parcel.readString().toString()
        contentType = parcel.readString().toString()
        message = parcel.readString().toString()
        linkType = parcel.readString().toString()
        url = parcel.readString().toString()
        views = parcel.readString().toString()
        clicks = parcel.readString().toString()
        image = parcel.readString().toString()
        video = parcel.readString().toString()
        isRead = parcel.readString().toString()
        // service is non-null when written, so a parcel made by writeToParcel always has an object
        // here and the !! does not throw for it.
        service = parcel.readParcelable(Service::class.java.classLoader)!!
    }
}
