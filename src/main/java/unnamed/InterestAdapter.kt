/*
 * Shows Interest items as checkbox rows in a RecyclerView, with each row labelled by its
 * classification name and ticked from interest.checked. Binding a row also attaches
 * InterestClickListener to the row and InterestCheckListener to its checkbox, both with code 1.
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

class InterestAdapter(
	@JvmField val interests: ArrayList<Interest>,
	@JvmField val listener: InterestSelectionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	companion object {
		/**
		 * This field is overwritten with the listener of whichever adapter bound a row most
		 * recently, so when several adapters exist only the latest listener is held.
		 */
		@JvmField
		var sharedListener : InterestSelectionListener? = null
	}

	class InterestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val nameTextView: TextView = itemView.findViewById(R.id.textview_name)
		val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.checkbox)

		init {
			// Each holder loads this font from assets when it is created; Typeface.createFromAsset
			// throws if the file is missing.
			checkBox.typeface = Typeface.createFromAsset(
				itemView.context.assets, "fonts/CairoSemiBold600.ttf"
			)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.item_choose_serv, parent, false)
		return InterestViewHolder(view)
	}

	override fun getItemCount(): Int {
		return interests.size
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// The cast holds because onCreateViewHolder only ever creates InterestViewHolder.
		val interestViewHolder = holder as InterestViewHolder
		sharedListener = listener

		val interest = interests[position]
		val interestName = interest.classification.name

		interestViewHolder.checkBox.text = interestName
		// The previous row's listener goes first, so setting isChecked for this row does not write
		// into the interest the recycled checkbox showed before.
		interestViewHolder.checkBox.setOnCheckedChangeListener(null)
		interestViewHolder.checkBox.isChecked = interest.checked

		interestViewHolder.itemView.setOnClickListener(InterestClickListener(interest, 1))
		interestViewHolder.checkBox.setOnCheckedChangeListener(InterestCheckListener(interest, this, 1))
	}

	interface InterestSelectionListener {
		fun onInterestsChanged(interests: ArrayList<Interest>)
		fun onInterestClicked(interest: Interest)
	}
}
