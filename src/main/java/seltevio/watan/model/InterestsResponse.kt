package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class InterestsResponse() : Parcelable{

    @unnamed.SerializedName("government")
    var government = ArrayList<Interest>()
        private set
    @unnamed.SerializedName("commercial")
    var commercial = ArrayList<Interest>()
        private set


    override fun describeContents() = 0

    /**
     * Neither list is written to the parcel. After a round trip, government and commercial both
     * come back as new empty lists.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object CREATOR : Parcelable.Creator<InterestsResponse> {
        override fun createFromParcel(parcel: Parcel): InterestsResponse {
            // This ignores the parcel and returns a fresh default object, so no data read from the
            // parcel reaches it.
            return InterestsResponse()
        }

        override fun newArray(size: Int): Array<InterestsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
