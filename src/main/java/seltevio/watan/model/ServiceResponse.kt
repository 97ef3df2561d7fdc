package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class ServiceResponse() : Parcelable {

    @unnamed.SerializedName("data")
    var data = ArrayList<Service>()
        private set
    @unnamed.SerializedName("total")
    private var total = 0
    @unnamed.SerializedName("per_page")
    private var perPage = 0
    @unnamed.SerializedName("current_page")
    var currentPage = 0
        private set
    @unnamed.SerializedName("last_page")
    var lastPage = 0
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(data)
        parcel.writeInt(total)
        parcel.writeInt(perPage)
        parcel.writeInt(currentPage)
        parcel.writeInt(lastPage)
    }

    constructor(parcel: Parcel) : this() {
        // The fields must be read in the order they were written: data, total, perPage,
        // currentPage, lastPage. Swapping two reads would quietly swap their values, for example
        // currentPage 2 and lastPage 5 would come back as 5 and 2.
        data = parcel.createTypedArrayList(Service.CREATOR)!!
        total = parcel.readInt()
        perPage = parcel.readInt()
        currentPage = parcel.readInt()
        lastPage = parcel.readInt()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ServiceResponse> {
        override fun createFromParcel(parcel: Parcel): ServiceResponse {
            return ServiceResponse(parcel)
        }

        override fun newArray(size: Int): Array<ServiceResponse?> {
            return arrayOfNulls(size)
        }
    }

}
