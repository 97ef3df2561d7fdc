/*
 * Lists services with their name and photo, reports taps to a listener, and offers a filter that
 * switches which list is shown. The constructor sorts all services once into phone, Twitter,
 * website and Android app lists. applyFilter points current at one of them and redraws, and
 * getItemCount and binding always read current.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R
import seltevio.watan.model.ContactFilter
import seltevio.watan.model.Service
import com.bumptech.glide.Glide

class SearchResultsAdapter(mWords: ArrayList<Service>, val listener: OnServiceClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnServiceClickListener {
        fun onServiceClick(service: Service)
    }

    interface Listener : OnServiceClickListener

    class ServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image = view.findViewById<ImageView>( R.id.imageview)
        val name = view.findViewById<TextView>(R.id.textview_name)

        init {
            val fav = view.findViewById<ImageView>(R.id.imageview_fav_serv)
            name.typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/CairoBold700.ttf")
            fav.visibility = View.GONE
        }
    }

    /**
     * current and allServices start as the same list object that was passed in.
     */
    var current = mWords
    var allServices = mWords
    val phoneServices = ArrayList<Service>()
    val twitterServices = ArrayList<Service>()
    val websiteServices = ArrayList<Service>()
    val appServices = ArrayList<Service>()

    init {
        for (service in allServices) {
            // Interpolating a null field gives the text null, so each test excludes null values,
            // blank values and the literal text null. A service can land in several lists. Every
            // service must have non-null contacts, or this throws.
            if ("${service.contacts!!.getTwitter()}" != "null" && "${service.contacts!!.getTwitter()}".trim().isNotEmpty()) {
                twitterServices.add(service)
            }
            if ("${service.contacts!!.phone}" != "null" && "${service.contacts!!.phone}".trim().isNotEmpty()) {
                phoneServices.add(service)
            }
            if ("${service.contacts!!.website}" != "null" && "${service.contacts!!.website}".trim().isNotEmpty()) {
                websiteServices.add(service)
            }
            if ("${service.contacts!!.getAndroidApp()}" != "null" && "${service.contacts!!.getAndroidApp()}".trim().isNotEmpty()) {
                appServices.add(service)
            }
        }
    }

    /**
     * The first chain picks all, phone or twitter, and the second picks android_app or website.
     * Any other value leaves current as it was.
     */
    fun applyFilter(filter: ContactFilter) {
        if (filter.value == "all") {
            current = allServices
        } else if (filter.value == "phone") {
            current = phoneServices
        } else if (filter.value == "twitter"){
            current = twitterServices
        }
        if (filter.value == "android_app"){
            current = appServices
        }else if (filter.value == "website"){
            current = websiteServices
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = current.size

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        val holder = h as ServiceViewHolder
        val service = current[position]
        holder.name.text = service.name
        try {
            // Failures while starting the image load are swallowed, so the row still shows its
            // name.
            Glide.with(holder.itemView.context).load(service.photo).into(holder.image)
        } catch (e: Exception) {
        }
        // The click handler captures this row's service object, not its position.
        holder.itemView.setOnClickListener {
            listener.onServiceClick(service)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_service, parent, false)
        return ServiceViewHolder(view)
    }
}
