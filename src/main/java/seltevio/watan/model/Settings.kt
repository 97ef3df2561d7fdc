/*
 * Holds two setting strings that Gson fills from the "android_version" and "auto_backup" JSON
 * keys, and passes them between Android components as a Parcelable. The Parcel constructor must
 * read the fields in the same order writeToParcel writes them.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Settings() : Parcelable {

    @SerializedName("android_version")
    var androidVersion: String = ""
        private set

    @SerializedName("auto_backup")
    var autoBackup: String = ""
        private set

    constructor(parcel: Parcel) : this() {
        // A null read becomes the text "null" through toString(), not an empty string.
        androidVersion = parcel.readString().toString()
        autoBackup = parcel.readString().toString()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(androidVersion)
        parcel.writeString(autoBackup)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Settings> {
        override fun createFromParcel(parcel: Parcel): Settings {
            return Settings(parcel)
        }

        override fun newArray(size: Int): Array<Settings?> {
            return arrayOfNulls(size)
        }
    }
}
