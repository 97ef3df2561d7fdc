package unnamed

import android.widget.CompoundButton

import seltevio.watan.model.Interest

/**
 * A tick on an InterestAdapter row: the interest takes the checkbox's state, which saving reads.
 */
class InterestCheckListener(val interest: Interest, val adapter: InterestAdapter, val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only the Interest changes. No redraw or listener call follows.
        interest.checked = isChecked
    }
}
