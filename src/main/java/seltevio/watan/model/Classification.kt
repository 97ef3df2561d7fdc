/*
 * A category with an icon, id, name and type, plus its own ServiceResponse parsed from the nested
 * "services" object. Apart from icon, the fields are publicly settable. The selected flag is not
 * part of the parcel, so a copy read back from a parcel always starts unselected. The four strings
 * go first and the nested response last, in the same order on both the write and the read side.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.annotations.SerializedName

class Classification() : Parcelable {
    @SerializedName("icon")
    private var icon: String? = ""

    @SerializedName("id")
    var id: String? = ""

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("type")
    var type: String? = ""

    @SerializedName("services")
    var services: ServiceResponse = ServiceResponse()

     override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(icon)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeParcelable(services, flags)
    }

     override fun describeContents(): Int {
        return 0
    }

     companion object {
        @JvmField
        val CREATOR = object : Creator<Classification> {
            override fun createFromParcel(parcel: Parcel): Classification {
                return Classification(parcel)
            }

            override fun newArray(size: Int): Array<Classification?> {
                return arrayOfNulls(size)
            }
        }
    }


    constructor(parcel: Parcel) : this() {
        icon = parcel.readString()
        id = parcel.readString()
        name = parcel.readString()
        type = parcel.readString()
        // The !! throws if a null ServiceResponse was written, which the non-null property
        // prevents.
        services = parcel.readParcelable(ServiceResponse::class.java.classLoader)!!
    }


    /**
     * This flag is kept in memory only: it is not read from JSON by name and is not written to the
     * parcel.
     */
    @JvmField
    var selected = false
}
