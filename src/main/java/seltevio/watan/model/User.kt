/*
 * Holds a token and an error string that Gson fills from the "token" and "error" JSON keys, and
 * passes them between Android components as a Parcelable, with fields read back in write order.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class User() : Parcelable {

    @SerializedName("token")
    var token: String = ""
        private set

    @SerializedName("error")
    var error: String = ""
        private set

    constructor(parcel: Parcel) : this() {
        // A null read becomes the text "null" through toString().
        token = parcel.readString().toString()
        error = parcel.readString().toString()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(error)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
