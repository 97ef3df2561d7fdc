/*
 * Pairs a Classification with a checked flag and copies both through a Parcel. The nested
 * Classification is written as its own Parcelable, then the flag as a byte. checked has a public
 * setter, so callers can change it after loading.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class Interest() : Parcelable{
    @unnamed.SerializedName("classification")
    var classification : Classification = Classification()
        private set
    @unnamed.SerializedName("checked")
    var checked = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(classification, flags)
        parcel.writeByte(if(checked)1.toByte() else 0.toByte())
    }

    constructor(parcel: Parcel) : this() {
        // classification has a non-null type, so an object is always written here and the !!
        // holds. The Classification class loader lets the parcel find its creator.
        classification = parcel.readParcelable(Classification::class.java.classLoader)!!
        checked = parcel.readByte() != 0.toByte()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Interest> {
        override fun createFromParcel(parcel: Parcel): Interest {
            return Interest(parcel)
        }

        override fun newArray(size: Int): Array<Interest?> {
            return arrayOfNulls(size)
        }
    }

}
