/*
 * Shows a list of Classification items as styled chips in a RecyclerView and reports taps to the
 * OnItemClickListener given at construction. Each bind picks the chip's look from three inputs:
 * whether the item is selected, whether its type is "commercial", and whether the chip sits in the
 * first position, which is also the only position that shows the icon. Binding also copies the
 * listener into the static sListener, so that field holds the listener of whichever adapter bound
 * a row last.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R
import seltevio.watan.model.Classification
import java.util.ArrayList

class ClassificationAdapter(val mWords: ArrayList<Classification>, val listener: OnItemClickListener) :
        RecyclerView.Adapter<ClassificationAdapter.ViewHolder>() {

    fun interface OnItemClickListener {
        fun onItemClick(item: Classification)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This is written on every bind, so when several adapters are alive, the last one to bind
        // wins.
        sListener = listener
        val item = mWords[position]
        val name = item.name
        holder.nameView.text = name
        // adapterPosition can be -1 while the list is changing, and that case falls to the else
        // branch and hides the icon. For example, position 0 shows the icon and position 3 hides
        // it.
        if (holder.adapterPosition == 0) {
            holder.iconView.visibility = View.VISIBLE
        } else {
            holder.iconView.visibility = View.GONE
        }
        if (item.selected) {
            // The match ignores case, so "Commercial" also gets the red fill; every other type
            // gets green.
            if (item.type.equals("commercial", false)) {
                holder.itemView.setBackgroundResource(R.drawable.rounded_red_fill)
                holder.itemView.backgroundTintList = ContextCompat.getColorStateList(holder.itemView.context, R.color.red)
                holder.nameView.setTextColor(holder.itemView.context.resources.getColor(R.color.white))
            } else {
                if (holder.adapterPosition == 0) {
                    holder.itemView.setBackgroundResource(R.drawable.rounded_primary_fill_sm)
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.rounded_primary_fill)
                }
                holder.itemView.backgroundTintList = ContextCompat.getColorStateList(holder.itemView.context, R.color.green1)
                holder.nameView.setTextColor(holder.itemView.context.resources.getColor(R.color.white))
            }
        } else {
            holder.itemView.backgroundTintList = ContextCompat.getColorStateList(holder.itemView.context, R.color.grey1)
            if (holder.adapterPosition == 0) {
                holder.itemView.setBackgroundResource(R.drawable.rounded_gray_fill_sm)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.rounded_gray_fill)
            }
            holder.nameView.setTextColor(holder.itemView.context.resources.getColor(R.color.black2))
        }
        // The lambda captures the item bound now, so a recycled holder reports the item from its
        // latest bind.
        holder.itemView.setOnClickListener { v: View? -> listener.onItemClick(item) }
    }

    override fun getItemCount(): Int {
        return mWords.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_classification, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView
        val iconView: ImageView

        init {
            nameView = view.findViewById<TextView>(R.id.textview_name)
            iconView = view.findViewById<ImageView>(R.id.imageview_main)
            // The font is loaded from assets once for each holder created, not once for each bind.
            nameView.setTypeface(
                    Typeface.createFromAsset(
                            itemView.context.assets,
                            "fonts/CairoSemiBold600.ttf"
                    )
            )
        }
    }

    companion object {
        /**
         * Static and shared by all instances; the screens that show chips (NewMainActivity,
         * HomeFragment) clear it when they are destroyed, so it keeps no screen that is gone.
         */
        var sListener: OnItemClickListener? = null
    }
}
