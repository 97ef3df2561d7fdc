/*
 * Holds a single message string that only this class can set, and copies it through a Parcel as
 * one string. The Parcel constructor reads that value back, and the CREATOR returns the rebuilt
 * instance to Android.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class MessageResponse() : Parcelable{

    @unnamed.SerializedName("message")
    var message = ""
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
    }

    constructor(parcel: Parcel) : this() {
        message = parcel.readString().toString()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MessageResponse> {
        override fun createFromParcel(parcel: Parcel): MessageResponse {
            return MessageResponse(parcel)
        }

        override fun newArray(size: Int): Array<MessageResponse?> {
            return arrayOfNulls(size)
        }
    }

}
