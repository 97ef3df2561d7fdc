package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class Intro() : Parcelable{

    var id = -1
    var title = ""
    var image = -1

    /**
     * The field order here is id, title, image. The parcel order is id, image, title, and
     * both must stay as they are.
     */
    constructor(_id: Int, _title: String, _image : Int) : this(){
        id = _id
        title = _title
        image = _image
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(image)
        parcel.writeString(title)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        image = parcel.readInt()
        // A null title comes back as the text "null", because toString is applied to whatever
        // readString returns.
        title = parcel.readString().toString()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Intro> {
        override fun createFromParcel(parcel: Parcel): Intro {
            return Intro(parcel)
        }

        override fun newArray(size: Int): Array<Intro?> {
            return arrayOfNulls(size)
        }
    }
}
