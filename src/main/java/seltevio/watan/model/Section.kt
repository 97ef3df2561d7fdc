/*
 * Groups a section id and name with a ServiceResponse of its services, and copies them through a
 * Parcel. The two strings go first, then the nested ServiceResponse, which carries its own service
 * list and paging numbers.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable

class Section() : Parcelable {

    @unnamed.SerializedName("section_id")
    private var sectionId = ""

    @unnamed.SerializedName("section_name")
    var sectionName = ""
        private set

    @unnamed.SerializedName("services")
    var services = ServiceResponse()
        private set


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sectionId)
        parcel.writeString(sectionName)
        parcel.writeParcelable(services, flags)
    }
    constructor(parcel: Parcel) : this() {
        sectionId = parcel.readString().toString()
        sectionName = parcel.readString().toString()
        // services is never null when written, so the read returns an object for the !!. The
        // ServiceResponse class loader lets the parcel find its CREATOR.
        services = parcel.readParcelable(ServiceResponse::class.java.classLoader)!!
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Section> {
        override fun createFromParcel(parcel: Parcel): Section {
            return Section(parcel)
        }

        override fun newArray(size: Int): Array<Section?> {
            return arrayOfNulls(size)
        }
    }

}
