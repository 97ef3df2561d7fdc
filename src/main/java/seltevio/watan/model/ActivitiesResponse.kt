/*
 * One page of activities from a paginated JSON reply: the list under "data" plus the total,
 * per_page, current_page and last_page counters. Outside the class, only the list and the current
 * and last page numbers can be read. The parcel carries the typed list first and then the four
 * ints, in the same order that the Parcel constructor reads them back.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.annotations.SerializedName

class ActivitiesResponse() : Parcelable {
    @SerializedName("data")
    var activities: ArrayList<Activity> = ArrayList()
        private set

    @SerializedName("total")
    private var total: Int = 0

    @SerializedName("per_page")
    private var perPage: Int = 0

    @SerializedName("current_page")
    var currentPage: Int = 0
        private set

    @SerializedName("last_page")
    var lastPage: Int = 0
        private set

     override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // writeTypedList calls each Activity's own writeToParcel in list order, so Activity's
        // field order governs that part of the parcel.
        parcel.writeTypedList(activities)
        parcel.writeInt(total)
        parcel.writeInt(perPage)
        parcel.writeInt(currentPage)
        parcel.writeInt(lastPage)
    }

     override fun describeContents(): Int {
        return 0
    }

     companion object {
        @JvmField
        val CREATOR = object : Creator<ActivitiesResponse> {
            override fun createFromParcel(parcel: Parcel): ActivitiesResponse {
                return ActivitiesResponse(parcel)
            }

            override fun newArray(size: Int): Array<ActivitiesResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        // The list is rebuilt through Activity.CREATOR; the !! throws only if a null list was
        // written, which the non-null property here rules out.
        activities = parcel.createTypedArrayList(Activity.CREATOR)!!
        total = parcel.readInt()
        perPage = parcel.readInt()
        currentPage = parcel.readInt()
        lastPage = parcel.readInt()
    }
}
