/*
 * Passes the clicked interest to InterestAdapter2.lastListener when kind is 0, otherwise to
 * InterestAdapter.sharedListener; a null listener drops it.
 */
package unnamed

import android.view.View

import seltevio.watan.model.Interest

class InterestClickListener(val interest: Interest, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> InterestAdapter2.lastListener?.onInterestClicked(interest)
            else -> InterestAdapter.sharedListener?.onInterestClicked(interest)
        }
    }
}
