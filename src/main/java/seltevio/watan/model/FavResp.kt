/*
 * Carries a favorite flag and a message, and copies both through a Parcel: first the flag as one
 * byte, then the message as a string.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class FavResp() : Parcelable{
    @unnamed.SerializedName("is_favorite")
    private var favorite = false
    @unnamed.SerializedName("message")
    private var message = ""


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written as byte 1 or 0. The constructor treats any nonzero byte as true, so
        // 1 reads back as true and 0 as false.
        parcel.writeByte(if(favorite) 1.toByte() else 0.toByte())
        parcel.writeString(message)
    }

    constructor(parcel: Parcel) : this() {
        favorite = parcel.readByte() != 0.toByte()
        message = parcel.readString().toString()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FavResp> {
        override fun createFromParcel(parcel: Parcel): FavResp {
            return FavResp(parcel)
        }

        override fun newArray(size: Int): Array<FavResp?> {
            return arrayOfNulls(size)
        }
    }

}
