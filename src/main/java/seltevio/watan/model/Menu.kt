package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class Menu() : Parcelable{
    var id = -1
    var title = ""
    var icon = -1

    /**
     * Both ints are written before the title. The parcel constructor must read id, then icon,
     * then title, in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(icon)
        parcel.writeString(title)
    }

    constructor(_id: Int, _title : String, _icon : Int) : this(){
        id = _id
        title = _title
        icon = _icon
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        icon = parcel.readInt()
        // A null read becomes the text "null" through toString.
        title = parcel.readString().toString()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Menu> {
        override fun createFromParcel(parcel: Parcel): Menu {
            return Menu(parcel)
        }

        override fun newArray(size: Int): Array<Menu?> {
            return arrayOfNulls(size)
        }
    }
}
