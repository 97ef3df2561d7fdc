/*
 * Shows services in a RecyclerView, where the last position can be marked as a loading row.
 * Services enter through add or addServices, which append to both items and serviceCache;
 * clearItems empties both. Binding fills each row with name, description, photo and favourite
 * state, and sends row taps and heart taps to the two listeners given at construction.
 * clearFavoriteById lets a caller unmark a favourite in place.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R
import seltevio.watan.model.Service
import com.bumptech.glide.Glide
import java.util.AbstractList
import java.util.LinkedList

class ServiceAdapter2(
    clickHandler: ClassificationClickHandler,
    favoriteHandler: FavoriteClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){


    /**
     * Set from the clickHandler argument and called with the tapped row's service.
     */
    val clickListener: OnItemClickListener
    val favoriteListener: OnFavoriteClickListener
    /**
     * Backed by a LinkedList, so indexed reads such as items[position] walk the list.
     */
    var items: AbstractList<Service>
    /**
     * When true, getItemViewType reports the last position as type 0 instead of a service row.
     */
    var showFooter = false
    /**
     * Receives each service that addServices appends and is emptied by clearItems.
     */
    val serviceCache = ArrayList<Service>()


    init {
        clickListener = clickHandler
        favoriteListener = favoriteHandler
        items = LinkedList<Service>()
    }



    override fun getItemCount(): Int {
        return items.size
    }

    // 0: loading footer on the last row, 1: service row
    override fun getItemViewType(position: Int): Int {
        // Example: with 10 items and showFooter true, position 9 is type 0 and positions 0 to 8
        // are type 1; with showFooter false all ten are type 1.
        return if (position == items.size - 1 && showFooter) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            when (getItemViewType(position)) {
                0 -> (holder as ServiceAdapter2.LoadMoreViewHolder).progressBar.visibility = View.VISIBLE

                1 -> {
                    val viewHolder = holder as ServiceAdapter2.ServiceViewHolder
                    val item = items[position]
                    holder.nameView.text = item.name
                    holder.typeView.text = item.description
                    try {
                        Glide.with(holder.itemView.context).load(item.photo).into(holder.imageView)
                    } catch (ex : Exception) {

                    }
                    // A null favorite shows as not a favourite.
                    if (item.favorite == true) {
                        holder.favoriteButton.setImageResource(R.drawable.ic_fav_red)
                        holder.favoriteButton.imageTintList = ContextCompat.getColorStateList(holder.itemView.context, R.color.red2)
                    } else {
                        holder.favoriteButton.setImageResource(R.drawable.ic_add_fav)
                        holder.favoriteButton.imageTintList = ContextCompat.getColorStateList(holder.itemView.context, R.color.grey)

                    }
                    // Both listeners capture this item, so when a recycled holder is bound again
                    // they are replaced with the new row's service.
                    holder.favoriteButton.setOnClickListener { favoriteListener.onFavoriteClick(item) }
                    holder.itemView.setOnClickListener { clickListener.onItemClick(item) }
                }
            }
        } catch (ex : Exception) {

        }
    }

    /**
     * viewType comes from getItemViewType, which returns only 0 or 1, and each value inflates its
     * own layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var viewHolder: RecyclerView.ViewHolder? = null
        when (viewType) {
            0 -> viewHolder = LoadMoreViewHolder(inflater.inflate(R.layout.item_progress, parent, false)
            )
            1 -> viewHolder = ServiceViewHolder(inflater.inflate(R.layout.item_service_lin, parent, false)
            )
        }
        return viewHolder!!
    }



    /**
     * Holder for view type 0, whose binding only makes its progress bar visible.
     */
    inner class LoadMoreViewHolder(el: View) :
        RecyclerView.ViewHolder(el) {

        val progressBar : ProgressBar
        init {
            progressBar = itemView.findViewById<View>(R.id.loadmore_progress) as ProgressBar
        }
    }

    /**
     * Holder for view type 1, which looks up its four views once at creation so binding only sets
     * their contents.
     */
    inner class ServiceViewHolder(el: View) :
        RecyclerView.ViewHolder(el) {

        val nameView: TextView
        val typeView: TextView
        val imageView: ImageView
        val favoriteButton: ImageView
        init {
            nameView = el.findViewById(ViewIds.textview_name_lin)
            typeView = el.findViewById(ViewIds.textview_type)
            imageView = el.findViewById(ViewIds.imageview_lin)
            favoriteButton = el.findViewById(ViewIds.imageview_fav)

            // Both typefaces are created from assets each time a holder is built.
            nameView.typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/CairoBold700.ttf")
            typeView.typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/CairoRegular400.ttf")
        }
    }

    interface OnItemClickListener {
        fun onItemClick(service: Service)
    }

    interface OnFavoriteClickListener {
        fun onFavoriteClick(service: Service)
    }

    /**
     * Empties both lists and redraws everything, leaving showFooter as it is.
     */
    fun clearItems() {
        this.items.clear()
        serviceCache.clear()
        notifyDataSetChanged()
    }

    /**
     * id is compared with the string form of serviceId, so a null serviceId compares as "null";
     * every matching row is unmarked and redrawn, not only the first.
     */
    fun clearFavoriteById(id: String) {
        var index=0
        for (item in this.items){
            if ("${item.serviceId}" == id) {
                this.items[index].favorite = false
                this.notifyItemChanged(index)
            }
            index++
        }
    }

    /**
     * Wraps a single service in a list so that single and batch adds take the same path.
     */
    fun add(service: Service) = addServices(listOf(service))

    fun addServices(moveResults: List<Service>) {
        moveResults.forEach {
            items.add(it)
            serviceCache.add(it)
            // Notifies the index just appended; for example, adding two services to a list of 3
            // notifies 3, then 4.
            notifyItemInserted(items.size - 1)
        }
        // After the loop the whole list is rebound, which also re-evaluates which position carries
        // the footer type.
        notifyDataSetChanged()
    }

}
