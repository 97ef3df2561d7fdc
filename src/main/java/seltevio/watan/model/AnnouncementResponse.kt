/*
 * One page of announcements from a paginated reply: the list under "data" plus the total,
 * per_page, current_page and last_page counts. Every field is private and has no accessor, so
 * outside code can only create this object, fill it from JSON or send it through a parcel. The
 * typed list is written first and the four ints after it, and the Parcel constructor reads them in
 * that same order.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.annotations.SerializedName

class AnnouncementResponse() : Parcelable {
    @SerializedName("data")
    private var announcements: ArrayList<Announcement> = ArrayList()

    @SerializedName("total")
    private var total = 0

    @SerializedName("per_page")
    private var perPage = 0

    @SerializedName("current_page")
    private var currentPage = 0

    @SerializedName("last_page")
    private var lastPage = 0

     override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeTypedList(announcements)
        parcel.writeInt(total)
        parcel.writeInt(perPage)
        parcel.writeInt(currentPage)
        parcel.writeInt(lastPage)
    }

     override fun describeContents(): Int {
        return 0
    }

     companion object {
        @JvmField
        val CREATOR = object : Creator<AnnouncementResponse> {
            override fun createFromParcel(parcel: Parcel): AnnouncementResponse {
                return AnnouncementResponse(parcel)
            }

            override fun newArray(size: Int): Array<AnnouncementResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        // Rebuilds the list through Announcement.CREATOR; the list is never written as null, so
        // the !! holds.
        announcements = parcel.createTypedArrayList(Announcement.CREATOR)!!
        total = parcel.readInt()
        perPage = parcel.readInt()
        currentPage = parcel.readInt()
        lastPage = parcel.readInt()
    }
}
