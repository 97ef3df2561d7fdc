/*
 * Holds five private string fields and a list of favorite Service objects, and copies them through
 * a Parcel. The five strings go first, then the favorites as a typed list, with each entry written
 * by Service.writeToParcel.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class Profile() : Parcelable {

    @unnamed.SerializedName("id")
    private var id = ""
    @unnamed.SerializedName("phone")
    private var phone = ""
    @unnamed.SerializedName("email")
    private var email = ""
    @unnamed.SerializedName("role")
    private var role = ""
    @unnamed.SerializedName("status")
    private var status = ""
    @unnamed.SerializedName("favorites")
    var favorites = ArrayList<Service>()
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(role)
        parcel.writeString(status)
        parcel.writeTypedList(favorites)
    }

    constructor(parcel: Parcel) : this() {
        // Each toString turns a null read into the text "null". The reads must keep the same order
        // as the writes above.
        id = parcel.readString().toString()
        phone = parcel.readString().toString()
        email = parcel.readString().toString()
        role = parcel.readString().toString()
        status = parcel.readString().toString()
        // favorites is never null when written, so writeTypedList records its size and
        // createTypedArrayList returns a list, which lets the !! hold. An empty list comes back as
        // an empty list.
        favorites = parcel.createTypedArrayList(Service.CREATOR)!!
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile {
            return Profile(parcel)
        }

        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }
    }

}
