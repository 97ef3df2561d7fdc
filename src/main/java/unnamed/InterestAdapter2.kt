/*
 * Shows a list of interests as rows with a checkbox, and writes each tick straight into the
 * Interest object held in the list. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder. A row click goes to the listener stored in the companion field. Every bind
 * overwrites that field with the binding adapter's handler, so when there are several adapters,
 * the last one bound receives the clicks from all of them.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import seltevio.watan.R
import seltevio.watan.model.Interest

class InterestAdapter2(
    val interests: ArrayList<Interest>,
    handler: InterestSelectionHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The handler passed in is kept as an InterestListener, and each bind copies it into
     * lastListener.
     */
    val listener: InterestAdapter2.InterestListener = handler
    override fun getItemCount(): Int = this.interests.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as InterestViewHolder).also {
            lastListener = listener
            interests[position].also { interest ->
                val name = interest.classification.name
                // The listener is looked up when the click happens, not when the row is bound, so
                // a later bind by another adapter changes who receives this row's clicks.
                it.itemView.setOnClickListener {
                    lastListener?.onInterestClicked(interest)
                }
                with(it.checkBox) {
                    text = name
                    // The previous row's listener goes first, so setting isChecked for this row
                    // does not write into the interest the recycled checkbox showed before.
                    setOnCheckedChangeListener(null)
                    isChecked = interest.checked
                    setOnCheckedChangeListener { _, checked ->
                        interest.checked = checked
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        InterestViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_choose_serv1, parent, false)
        )

    interface InterestListener {
        fun onInterestClicked(interest: Interest)
        fun onInterestsReplaced(interests: ArrayList<Interest>)
    }

    class InterestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val name: TextView = itemView.findViewById(ViewIds.textview_name)
        val checkBox: AppCompatCheckBox = itemView.findViewById(ViewIds.checkbox)

        init {
            // Each new row loads the font from assets for its checkbox once, when the holder is
            // created, not on every bind.
            checkBox.typeface =
                Typeface.createFromAsset(itemView.context.assets, "fonts/CairoSemiBold600.ttf")
        }
    }

    companion object {
        var lastListener: InterestAdapter2.InterestListener? = null
    }
}
