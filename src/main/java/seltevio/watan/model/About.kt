/*
 * Holds the about-screen title, description and five store and social links parsed by Gson from
 * the about_* JSON keys, and carries them between components as a Parcelable. Only the title and
 * description can be read from outside the class; the URL fields are private and travel only
 * through the parcel. writeToParcel writes the five URLs first and then the title and description,
 * and the Parcel constructor must read them in that same order, because parcel values are read by
 * position.
 */
package seltevio.watan.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.annotations.SerializedName

class About() : Parcelable {
     @SerializedName("about_app_title") var appTitle: String = ""
        private set

     @SerializedName("about_app_description") var appDescription: String = ""
        private set

     @SerializedName("about_app_youtube_url") private var appYoutubeUrl: String =
        ""

     @SerializedName("about_app_store_url") private var appStoreUrl: String = ""

     @SerializedName("about_google_play_url") private var googlePlayUrl: String = ""

     @SerializedName("about_twitter_url") private var twitterUrl: String = ""

     @SerializedName("about_instagram_url") private var instagramUrl: String =
        ""

     override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(appYoutubeUrl)
        parcel.writeString(appStoreUrl)
        parcel.writeString(googlePlayUrl)
        parcel.writeString(twitterUrl)
        parcel.writeString(instagramUrl)
        parcel.writeString(appTitle)
        parcel.writeString(appDescription)
    }

     override fun describeContents(): Int {
        // Returns 0 because nothing in this object is a file descriptor.
        return 0
    }

     companion object {
        @JvmField
        val CREATOR = object : Creator<About> {
            override fun createFromParcel(parcel: Parcel): About {
                return About(parcel)
            }

            override fun newArray(size: Int): Array<About?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        // toString() on a null read yields the text "null", so a null written here comes back as
        // "null" instead of as an empty string.
        appYoutubeUrl = parcel.readString().toString()
        appStoreUrl = parcel.readString().toString()
        googlePlayUrl = parcel.readString().toString()
        twitterUrl = parcel.readString().toString()
        instagramUrl = parcel.readString().toString()
        appTitle = parcel.readString().toString()
        appDescription = parcel.readString().toString()
    }
}
