/*
 * Closes the soft keyboard when the user presses the keyboard's Done action, for either a home
 * fragment or the main activity depending on kind.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import seltevio.watan.ui.home.HomeFragment
import seltevio.watan.ui.main.NewMainActivity

class EditorActionListener(
    val target: Any,
    val kind: Int
): TextView.OnEditorActionListener{
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Kind decides how target is cast: 0 means HomeFragment and any other value means
        // NewMainActivity, so a mismatched target throws ClassCastException. Returning true
        // consumes Done, while false leaves other actions to the default handling.
        return when (kind) {
            kindHomeFragment -> {
                val fragment = target as HomeFragment
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        fragment.hideKeyboard()
                        true
                    }
                    else->false
                }
            }
            else -> {
                val activity = target as NewMainActivity

                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        UiUtils.hideKeyboard(activity)
                        true
                    }
                    else->false
                }
            }
        }
    }

    companion object {
        const val kindHomeFragment = 0
    }
}
