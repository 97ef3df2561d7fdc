/*
 * One page of classifications from a paginated reply: the list under "data" plus the total,
 * per_page, current_page and last_page counts. Only the list can be read from outside the class.
 * Each Classification is written with writeTypedList and rebuilt through Classification.CREATOR,
 * so each item loses its selected flag on the way through, because that class does not parcel it.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.annotations.SerializedName

class ClassificationResponse() : Parcelable {
    @SerializedName("data")
    var classifications: ArrayList<Classification> = ArrayList()
        private set

    @SerializedName("total")
    private var total: Int = 0

    @SerializedName("per_page")
    private var perPage: Int = 0

    @SerializedName("current_page")
    private var currentPage: Int = 0

    @SerializedName("last_page")
    private var lastPage: Int = 0

     override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeTypedList(classifications)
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
        val CREATOR = object : Creator<ClassificationResponse> {
            override fun createFromParcel(parcel: Parcel): ClassificationResponse {
                return ClassificationResponse(parcel)
            }

            override fun newArray(size: Int): Array<ClassificationResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        // The !! throws only if a null list was parceled, which the non-null property here rules
        // out.
        classifications = parcel.createTypedArrayList(Classification.CREATOR)!!
        total = parcel.readInt()
        perPage = parcel.readInt()
        currentPage = parcel.readInt()
        lastPage = parcel.readInt()
    }
}
