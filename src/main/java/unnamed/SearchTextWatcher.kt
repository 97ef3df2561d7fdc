/*
 * Debounces the home search field. Each edit cancels the pending timer and, for non-empty text,
 * starts a new one, so only a pause of searchDelayMillis runs searchServices.
 */
package unnamed

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import seltevio.watan.R
import seltevio.watan.ui.home.HomeFragment

/** The home tab's search field: searches once typing pauses for the fragment's delay. */
class SearchTextWatcher(val fragment: HomeFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.currentSearch = s.toString()
        fragment.countDownTimer?.cancel()
        // Empty text hides the clear icon and starts no timer, and the cancel above drops any
        // search still pending.
        if (fragment.currentSearch.isEmpty()) {
            fragment.requireView().findViewById<ImageView>(R.id.imageview_clear_search).visibility = View.GONE
        } else {
            fragment.requireView().findViewById<ImageView>(R.id.imageview_clear_search).visibility = View.VISIBLE
            // The interval equals the duration, so onTick has nothing to do. With a delay of 500,
            // for example, the search fires 500 ms after the last keystroke.
            fragment.countDownTimer = object : CountDownTimer(fragment.searchDelayMillis.toLong(), fragment.searchDelayMillis.toLong()) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    fragment.searchServices(fragment.currentSearch)
                }
            }.start()
        }
    }
}
