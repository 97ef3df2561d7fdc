/*
 * Shows or hides a search UI as the search field gains or loses focus. The mode picks the host: 0
 * casts the held object to HomeFragment, and any other value casts it to NewMainActivity, so a
 * mismatched pair throws ClassCastException on the first focus change. Gaining focus shows the
 * search panels and the close button, hides the home layout and sets the host's flag to true.
 * Losing focus undoes this and clears the flag.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import seltevio.watan.R
import seltevio.watan.ui.home.HomeFragment
import seltevio.watan.ui.main.MainActivity
import seltevio.watan.ui.main.NewMainActivity

internal class SearchFocusListener(
    private val activity: Any,
    private val mode: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (mode == 0) {
            val fragment = activity as HomeFragment
            if (hasFocus) {
                (fragment.findCachedViewById(R.id.lin_search) as LinearLayout).visibility =
                    View.VISIBLE
                // Any exception from the hide-circle callback is swallowed, so the visibility
                // changes after it still run.
                try {
                    MainActivity.hideCircleListener
                        .setSearchHidden(true)
                } catch (ignored: Exception) {
                }
                (fragment.findCachedViewById(R.id.textview_close_search) as TextView).visibility =
                    View.VISIBLE
                (fragment.findCachedViewById(R.id.lin_home) as LinearLayout).visibility =
                    View.GONE
                fragment.isFiltered = true
            } else {
                (fragment.findCachedViewById(R.id.lin_home) as LinearLayout).visibility =
                    View.VISIBLE
                (fragment.findCachedViewById(R.id.lin_search) as LinearLayout).visibility =
                    View.GONE
                try {
                    MainActivity.hideCircleListener
                        .setSearchHidden(false)
                } catch (ignored: Exception) {
                }
                (fragment.findCachedViewById(R.id.textview_close_search) as TextView).visibility =
                    View.GONE
                fragment.isFiltered = false
            }
        } else {
            // This host also toggles rel_search. On focus loss it shows the menu icon again, while
            // gaining focus leaves the menu icon unchanged.
            val mActivity = activity as NewMainActivity
            if (hasFocus) {
                (mActivity.findCachedViewById(R.id.lin_search) as LinearLayout).visibility = View.VISIBLE
                (mActivity.findCachedViewById(R.id.rel_search) as RelativeLayout).visibility = View.VISIBLE
                (mActivity.findCachedViewById(R.id.textview_close_search) as TextView).visibility =
                    View.VISIBLE
                (mActivity.findCachedViewById(R.id.lin_home) as LinearLayout).visibility = View.GONE
                mActivity.isActive = true
            } else {
                (mActivity.findCachedViewById(R.id.lin_home) as LinearLayout).visibility = View.VISIBLE
                (mActivity.findCachedViewById(R.id.lin_search) as LinearLayout).visibility = View.GONE
                (mActivity.findCachedViewById(R.id.imageview_menu) as ImageView).visibility = View.VISIBLE
                (mActivity.findCachedViewById(R.id.rel_search) as RelativeLayout).visibility = View.GONE
                (mActivity.findCachedViewById(R.id.textview_close_search) as TextView).visibility = View.GONE
                mActivity.isActive = false
            }
        }
    }
}
