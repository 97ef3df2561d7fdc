/*
 * A name and value pair with a selected flag, built either by Gson, by the two-string constructor
 * or from a parcel. Unlike Classification, the flag travels through the parcel, written as a byte
 * between name and value. The read side must keep that same name, flag, value order.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.annotations.SerializedName

class ContactFilter() : Parcelable {
    @SerializedName("name")
    var name: String? = ""

    @SerializedName("value")
    var value: String? = ""

    @JvmField
    var selected = false

    constructor(name: String, value: String) : this() {
        this.name = name
        this.value = value
    }

     override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(name)
        // Writes true as 1 and false as 0.
        parcel.writeByte(if (selected) 1.toByte() else 0.toByte())
        parcel.writeString(value)
    }

     override fun describeContents(): Int {
        return 0
    }

     companion object {
        @JvmField
        val CREATOR = object : Creator<ContactFilter> {
            override fun createFromParcel(parcel: Parcel): ContactFilter {
                return ContactFilter(parcel)
            }

            override fun newArray(size: Int): Array<ContactFilter?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        // Any nonzero byte reads back as true, so the 1 written above restores the selection.
        selected = parcel.readByte().toInt() != 0
        value = parcel.readString()
    }
}
