/*
 * Holds two lists of Interest, government and commercial, and copies them through a Parcel as
 * typed lists in that order.
 */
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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(government)
        parcel.writeTypedList(commercial)
    }

    /**
     * There is no Parcel constructor, so createFromParcel fills a fresh instance through apply,
     * and the companion may use the private setters. The reads must follow the write order,
     * government then commercial, or the two lists would swap.
     */
    companion object CREATOR : Parcelable.Creator<InterestsResponse> {
        override fun createFromParcel(parcel: Parcel): InterestsResponse {
            return InterestsResponse().apply {
                government = parcel.createTypedArrayList(Interest.CREATOR)!!
                commercial = parcel.createTypedArrayList(Interest.CREATOR)!!
            }
        }

        override fun newArray(size: Int): Array<InterestsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
