/*
 * Shows Service rows in a RecyclerView, each with a favourite icon. allServices holds every item,
 * and filterServices copies the items that pass a contact filter into filteredServices. The item
 * count and binding read only filteredServices, so no rows appear until filterServices has run.
 * Each bind stores the adapter's listener in a shared companion field and attaches fresh click
 * handlers for the row and its icon.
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
import seltevio.watan.ui.fav.ServiceClickListener

import com.bumptech.glide.Glide

/**
 * The argument is stored as a FavoriteListener, so the given ServiceClickListener must be
 * assignable to that interface.
 */
class ServicesAdapter(listener: ServiceClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val listener: FavoriteListener = listener
    val allServices = ArrayList<Service>()
    /**
     * Returns allServices itself, not a copy, so changes made through services are seen by the
     * next filterServices call.
     */
    val services get() = allServices
    val filteredServices = ArrayList<Service>()

    /**
     * Rebuilds filteredServices from scratch on each call, so calling it twice with the same
     * filter gives the same rows.
     */
    fun filterServices(filter: ContactFilter?) {
        filteredServices.clear()
        if (filter == null) {
            for (service in allServices) {
                filteredServices.add(service)
            }
        } else {
            for (service in allServices) {
                // The filter value is compared as a string. A value that matches no case adds
                // nothing, which leaves the list empty.
                when (filter.value.toString()) {
                    "all" -> {
                        filteredServices.add(service)
                    }
                    "phone" -> {
                        // Every case except "all" needs contacts to be non-null. A field counts as
                        // present only when its string form is neither "null" nor blank, so a null
                        // field (whose toString is "null") and "  " are both left out.
                        if (service.contacts!!.phone.toString() != "null" && service.contacts!!.phone.toString()
                                .trim().isNotEmpty()
                        ) {
                            filteredServices.add(service)
                        }
                    }
                    "twitter" -> {
                        if (service.contacts!!.getTwitter().toString() != "null" && service.contacts!!.getTwitter().toString()
                                .trim().isNotEmpty()
                        ) {
                            filteredServices.add(service)
                        }
                    }
                    "snapchat" -> {
                        if (service.contacts!!.snapchat.toString() != "null" && service.contacts!!.snapchat.toString()
                                .trim().isNotEmpty()
                        ) {
                            filteredServices.add(service)
                        }
                    }
                    "android_app" -> {
                        if (service.contacts!!.getAndroidApp().toString() != "null" && service.contacts!!.getAndroidApp().toString()
                                .trim().isNotEmpty()
                        ) {
                            filteredServices.add(service)
                        }
                    }
                    "website" -> {
                        if (service.contacts!!.website.toString() != "null" && service.contacts!!.website.toString()
                                .trim().isNotEmpty()
                        ) {
                            filteredServices.add(service)
                        }
                    }
                }
            }
        }
        // Redraws every row, because the filtered list can shrink or change anywhere.
        notifyDataSetChanged()
    }

    final override fun getItemCount(): Int {
        return filteredServices.size
    }

    interface FavoriteListener {
        fun onItemClick(service: Service)
        fun onFavoriteClick(service: Service)
    }

    class FavoriteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById<TextView>(ViewIds.textview_name)
        val typeView: TextView = view.findViewById<TextView>(ViewIds.textview_type)
        val imageView = view.findViewById<ImageView>(ViewIds.imageview)
        val favoriteView = view.findViewById<ImageView>(ViewIds.imageview_fav)

        /**
         * Both text views load the same font asset, once each, for every new holder.
         */
        init {
            nameView.setTypeface(
                Typeface.createFromAsset(
                    itemView.context.assets,
                    "fonts/CairoSemiBold600.ttf"
                )
            )
            typeView.setTypeface(
                Typeface.createFromAsset(
                    itemView.context.assets,
                    "fonts/CairoSemiBold600.ttf"
                )
            )
        }
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates FavoriteViewHolder.
        val vh = holder as FavoriteViewHolder
        // Each bind overwrites the shared field, so it holds the listener of whichever adapter
        // bound a row most recently.
        lastListener = listener
        val s: Service = filteredServices.get(position)
        vh.nameView.text = s.name
        vh.typeView.text = s.description
        try {
            Glide.with(vh.itemView.context).load(s.photo).into(vh.imageView)
        } catch (e:Exception){}
        // Both branches set an icon, so a recycled holder never keeps the previous row's icon. A
        // null favorite shows as not a favourite.
        if (s.favorite == true) vh.favoriteView.setImageResource(R.drawable.ic_fav_red) else vh.favoriteView.setImageResource(
            R.drawable.ic_add_fav
        )
        // New listeners are built on each bind so they capture this row's service rather than the
        // one a recycled holder showed before.
        val commonServiceClickListener = ServiceItemClickListener(s, 0)
        vh.itemView.setOnClickListener(commonServiceClickListener)
        vh.favoriteView.setOnClickListener(FavoriteToggleListener(s, vh, this, 0))
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FavoriteViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_row_fav, parent, false)
        )
    }

    companion object {
        /**
         * A single static slot shared by all ServicesAdapter instances.
         */
        @JvmField
        var lastListener: FavoriteListener? = null
    }
}
