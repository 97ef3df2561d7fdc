package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class OrderBy() : Parcelable{

    @unnamed.SerializedName("name")
    private var name: String? = ""
    var ascending = false
    @unnamed.SerializedName("value")
    private var value: String? = ""


    /**
     * The value field is never written, so after a round trip it is back to its default of an
     * empty string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeByte(if(ascending) 1.toByte() else 0.toByte())
    }

    constructor(parcel: Parcel) : this() {
        // Only name and ascending are read back. Their order must match writeToParcel.
        name = parcel.readString()
        ascending = parcel.readByte() != 0.toByte()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<OrderBy> {
        override fun createFromParcel(parcel: Parcel): OrderBy {
            return OrderBy(parcel)
        }

        override fun newArray(size: Int): Array<OrderBy?> {
            return arrayOfNulls(size)
        }
    }

}
