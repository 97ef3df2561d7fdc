/*
 * Shows a list of contact filters as selectable chips and reports the tapped filter to a listener.
 * The adapter keeps one selected index. Binding draws the selected chip filled and the others
 * outlined, in primary or red colors depending on the primary flag. A tap moves the selection by
 * refreshing the old and new rows and then notifies the listener. When the CLICK_TO_OPEN_CONTACT
 * preference is set, every chip gets a white outline and taps report the filter without moving the
 * selection.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R
import seltevio.watan.model.ContactFilter

class FilterListAdapter(val filters: ArrayList<ContactFilter>, val listener: OnFilterClickListener, val primary: Boolean, val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the highlighted chip. It starts at 0, so the first filter appears selected until a
     * different one is tapped.
     */
    var selectedPosition = 0

    companion object{
        /**
         * Shared by all instances and overwritten on each bind, so it holds the listener of
         * whichever adapter bound a row most recently.
         */
        var lastListener: OnFilterClickListener? = null
    }

    interface OnFilterClickListener {
        fun onFilterClick(filter: ContactFilter)
    }

    class FilterViewHolder(view: View, activity: Activity) : RecyclerView.ViewHolder(view) {
        val tick = view.findViewById<ImageView>(R.id.imageview_tick)
        val text = view.findViewById<TextView>(R.id.textview)
        val container = view.findViewById<LinearLayout>(R.id.rel_main)
        init {
            // The font is loaded from assets once per created holder, not on each bind.
            text.typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/CairoSemiBold600.ttf")
        }
    }

    override fun getItemCount(): Int = filters.size

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        val holder = h as FilterViewHolder
        lastListener = listener
        val filter = filters[position]
        holder.text.text = filter.name


        // Read on every bind, so a change to the preference reaches each row as it is rebound.
        val onlyWhite = holder.itemView.context.getSharedPreferences(holder.itemView.context.getPrefsName(), Context.MODE_PRIVATE).getBoolean("CLICK_TO_OPEN_CONTACT", false)
        if (onlyWhite) {
            holder.container.setBackgroundResource(R.drawable.white_circle_outline)
            holder.text.setTextColor(holder.itemView.resources.getColor(R.color.white))
            holder.tick.visibility = View.GONE
            holder.itemView.setOnClickListener {
                // The position is read at tap time rather than captured at bind time, so it
                // follows the row if it moves.
                listener.onFilterClick(filters[holder.adapterPosition])
            }
        } else {
            if (holder.adapterPosition == selectedPosition) {
                holder.tick.visibility = View.GONE
                if (primary){
                    holder.container.setBackgroundResource(R.drawable.primary_circle)
                    holder.text.setTextColor(holder.itemView.resources.getColor(R.color.black2))
                }
                else{
                    holder.container.setBackgroundResource(R.drawable.red_circle)
                    holder.text.setTextColor(holder.itemView.resources.getColor(R.color.black2))
                }
            } else {
                holder.tick.visibility = View.GONE
                if (primary){
                    holder.container.setBackgroundResource(R.drawable.primary_circle_outline)
                    holder.text.setTextColor(holder.itemView.resources.getColor(R.color.primary))
                }
                else{
                    holder.container.setBackgroundResource(R.drawable.red_circle_outline)
                    holder.text.setTextColor(holder.itemView.resources.getColor(R.color.red))
                }
            }
            holder.itemView.setOnClickListener {
                // Tapping the chip that is already selected does nothing. Example: with chip 0
                // selected, tapping chip 2 rebinds rows 0 and 2, sets selectedPosition to 2 and
                // passes filters[2] to the listener.
                if (holder.adapterPosition != selectedPosition) {
                    val oldPosition = selectedPosition
                    notifyItemChanged(oldPosition)
                    selectedPosition = holder.adapterPosition
                    notifyItemChanged(selectedPosition)
                    val clickListener = listener
                    clickListener.onFilterClick(filters[selectedPosition])
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_filter2, parent, false)
        return FilterViewHolder(itemView,activity)
    }
}
