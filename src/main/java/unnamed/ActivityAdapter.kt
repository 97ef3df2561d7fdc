/*
 * Backs a RecyclerView with a LinkedList of Activity records, drawing each as a title and date row
 * with open and delete click targets, or drawing the last position as a progress row when
 * showLoadMore is set. Items are appended through addItem or addItems. getItemViewType picks each
 * position's holder, which onCreateViewHolder inflates and onBindViewHolder fills. Binding also
 * copies this adapter's listeners into companion fields shared by every instance.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R
import seltevio.watan.model.Activity
import java.util.LinkedList

class ActivityAdapter(val openListener: OpenListener, val deleteListener: DeleteListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These fields stay null until the first activity row is bound, and afterwards they hold the
     * listeners of whichever adapter bound a row most recently.
     */
    companion object {
        var lastOpenListener: OpenListener? = null
        var lastDeleteListener: DeleteListener? = null
    }

    var showLoadMore = false
    val items = LinkedList<Activity>()

    fun addItem(item: Activity) {
        items.add(item)

        // The new item's index is the size minus one after the append, so the third item added is
        // reported at position 2.
        notifyItemInserted(items.size - 1)
    }

    fun addItems(moveResults: List<Activity>) {
        moveResults.forEach {
            addItem(it)
        }

        // After the per-item insert notifications, this asks for a full refresh, so every visible
        // row is bound again.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    // View type 0 is the load-more progress row shown at the end of the list.
    override fun getItemViewType(position: Int): Int {
        // With 5 items and showLoadMore true, position 4 returns 0, so the fifth Activity is drawn
        // as the progress row in place of its title and date, because getItemCount stays 5.
        if (position == items.size - 1 && showLoadMore) return 0

        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding, such as a failed holder cast, is swallowed and the row
        // keeps its old content.
        try {
            items[position] ?: return

            when (getItemViewType(position)) {
                0 -> (holder as ProgressViewHolder).progressBar.visibility = View.VISIBLE

                1 -> {
                    holder as ActivityViewHolder
                    lastOpenListener = openListener
                    lastDeleteListener = deleteListener

                    val activity = items[position]

                    holder.textviewName.text = activity.title
                    holder.textviewDate.text = activity.date

                    holder.itemView.setOnClickListener(ClickHandler(activity, 0))
                    holder.deleteView.setOnClickListener(DeleteClickListener(this, holder, activity))
                }
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // Only types 0 and 1 are handled; any other type yields null, and the !! then throws
        // NullPointerException.
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.item_progress, parent, false)

                ProgressViewHolder(view)
            }

            1 -> {
                val view = inflater.inflate(R.layout.item_row_activity, parent, false)

                ActivityViewHolder(view)
            }

            else -> null
        }!!
    }

    inner class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.loadmore_progress)
    }

    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textviewName: TextView = view.findViewById(ViewIds.textview_title)
        val textviewDate: TextView = view.findViewById(ViewIds.textview_date)
        val deleteView: RelativeLayout = view.findViewById(ViewIds.imageview_delete)

        /**
         * Each holder loads both typefaces from the app assets when it is constructed.
         */
        init {
            textviewName.typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/CairoRegular400.ttf")
            textviewDate.typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/CairoSemiBold600.ttf")
        }
    }

    interface OpenListener {
        fun onOpen(activity: Activity)
    }

    interface DeleteListener {
        fun onDelete(activity: Activity)
    }
}
