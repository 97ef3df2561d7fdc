/*
 * Describes one sort choice by name, value and direction, and copies all three through a Parcel.
 * The direction is written as a byte between the two strings.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class OrderBy() : Parcelable{

    @unnamed.SerializedName("name")
    private var name: String? = ""
    /**
     * ascending has no SerializedName annotation, so it keeps its default of false unless a caller
     * sets it. It is still carried in the parcel, and any nonzero byte reads back as true.
     */
    var ascending = false
    @unnamed.SerializedName("value")
    private var value: String? = ""


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeByte(if(ascending) 1.toByte() else 0.toByte())
        parcel.writeString(value)
    }

    constructor(parcel: Parcel) : this() {
        // The reads must keep the order of writeToParcel.
        name = parcel.readString()
        ascending = parcel.readByte() != 0.toByte()
        value = parcel.readString()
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
