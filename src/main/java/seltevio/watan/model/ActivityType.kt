/*
 * Details of an activity's kind: its type and term, a phone number, a website, an android_app
 * value and an optional Service. The five strings are written and read in the same fixed order,
 * followed by the nested service. Unlike Activity's nested field, service stays nullable, so a
 * null service survives the parcel round trip instead of throwing.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.annotations.SerializedName

class ActivityType() : Parcelable {
    @SerializedName("type")
    var type: String? = ""
        private set

    @SerializedName("term")
    var term: String? = ""
        private set

    @SerializedName("phone")
    var phone: String? = ""
        private set

    @SerializedName("website")
    var website: String? = ""
        private set

    @SerializedName("android_app")
    var androidApp: String? = ""
        private set

    @SerializedName("service")
    var service: Service? = Service()
        private set

     override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(type)
        parcel.writeString(term)
        parcel.writeString(phone)
        parcel.writeString(website)
        parcel.writeString(androidApp)
        parcel.writeParcelable(service, flags)
    }

     override fun describeContents(): Int {
        return 0
    }

     companion object {
        @JvmField
        val CREATOR = object : Creator<ActivityType> {
            override fun createFromParcel(parcel: Parcel): ActivityType {
                return ActivityType(parcel)
            }

            override fun newArray(size: Int): Array<ActivityType?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        term = parcel.readString()
        phone = parcel.readString()
        website = parcel.readString()
        androidApp = parcel.readString()
        // There is no !! here, so a null written at writeParcelable comes back as null rather than
        // failing.
        service = parcel.readParcelable(Service::class.java.classLoader)
    }
}
