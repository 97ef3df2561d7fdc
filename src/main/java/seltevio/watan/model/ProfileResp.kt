/*
 * Wraps one Profile and copies it through a Parcel as a nested Parcelable, so the whole profile,
 * its favorites included, is written in one call.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class ProfileResp() : Parcelable{

    @unnamed.SerializedName("user")
    var user = Profile()
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
    }

    constructor(parcel: Parcel) : this() {
        user = parcel.readParcelable(Profile::class.java.classLoader)!!
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProfileResp> {
        override fun createFromParcel(parcel: Parcel): ProfileResp {
            return ProfileResp(parcel)
        }

        override fun newArray(size: Int): Array<ProfileResp?> {
            return arrayOfNulls(size)
        }
    }

}
