/*
 * A single activity entry, holding its id, date and title, with the nested ActivityType taken from
 * the JSON "data" key. The strings are nullable, so a JSON null is kept as null and also comes
 * back as null after a parcel round trip. The nested type is written with writeParcelable, which
 * records its class, and is read back with ActivityType's class loader.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.annotations.SerializedName

class Activity() : Parcelable {
    @SerializedName("id")
    var id: String? = ""
        private set

    @SerializedName("date")
    var date: String? = ""
        private set

    @SerializedName("title")
    var title: String? = ""
        private set

    @SerializedName("data")
    var activityType: ActivityType = ActivityType()
        private set

     override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(id)
        parcel.writeString(date)
        parcel.writeString(title)
        // writeParcelable stores the class name before the object's fields, which is how
        // readParcelable finds the matching CREATOR.
        parcel.writeParcelable(activityType, flags)
    }

     override fun describeContents(): Int {
        return 0
    }

     companion object {
        @JvmField
        val CREATOR = object : Creator<Activity> {
            override fun createFromParcel(parcel: Parcel): Activity {
                return Activity(parcel)
            }

            override fun newArray(size: Int): Array<Activity?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        date = parcel.readString()
        title = parcel.readString()
        // The !! throws if the parcel held a null, which cannot happen here because activityType
        // is never null when written.
        activityType = parcel.readParcelable(ActivityType::class.java.classLoader)!!
    }
}
