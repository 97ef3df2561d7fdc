/*
 * Wraps one optional Announcement and copies it through a Parcel as a nested Parcelable.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class LeastAnnouncementResponse() : Parcelable {

    @unnamed.SerializedName("announcement")
    var announcement: Announcement? = null
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(announcement, flags)
    }

     constructor(parcel: Parcel) : this() {
        // announcement is nullable. writeParcelable stores a null marker and readParcelable
        // returns null for it, so a missing announcement survives the round trip with no !!.
        announcement = parcel.readParcelable(Announcement::class.java.classLoader)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LeastAnnouncementResponse> {
        override fun createFromParcel(parcel: Parcel): LeastAnnouncementResponse {
            return LeastAnnouncementResponse(parcel)
        }

        override fun newArray(size: Int): Array<LeastAnnouncementResponse?> {
            return arrayOfNulls(size)
        }
    }

}
