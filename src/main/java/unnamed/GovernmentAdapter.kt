/*
 * Shows classifications as rows with a tick. The selection lives in each Classification's selected
 * flag, so it survives rebinding and is shared with whatever else holds the same list.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R
import seltevio.watan.model.Classification

/**
 * The search sheet's grid of classifications: a tap ticks or unticks one, and the whole list with
 * its flags is reported to the listener.
 */
open class GovernmentAdapter(val list: ArrayList<Classification>, val listener: GovernmentSelectionListener) :
    RecyclerView.Adapter<GovernmentAdapter.ViewHolder>() {

    interface GovernmentSelectionListener {
        /**
         * Receives the whole list, picked and unpicked, so the receiver has to filter by selected
         * itself.
         */
        fun onSelected(selected: ArrayList<Classification>)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tick: ImageView = view.findViewById(R.id.imageview_tick)
        val text: TextView = view.findViewById(R.id.textview)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter2, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val classification = list[position]
        holder.text.text = classification.name
        holder.tick.visibility = if (classification.selected) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // The flag is flipped first, so the rebind from notifyItemChanged shows the new tick
            // state and the listener reads the new flags.
            classification.selected = !classification.selected
            notifyItemChanged(holder.adapterPosition)
            listener.onSelected(list)
        }
    }
}
