/*
 * Handles the Resource result of a favorite add or remove. When kind is 0, owner is treated as a
 * HomeFragment; any other kind treats it as a NewMainActivity. flag picks the "added" or "removed"
 * toast, and results whose status is not SUCCESS are ignored.
 */
package unnamed

import android.widget.Toast
import seltevio.watan.R
import seltevio.watan.ui.home.HomeFragment
import seltevio.watan.ui.main.NewMainActivity

class ResultCallback(private val kind: Int, private val owner: Any, private val flag: Boolean) : Callback {
    override fun onResult(input: Any?) {
        when (kind) {
            0 -> {
                val fragment = owner as HomeFragment
                val resource = input as Resource<*>?
                if (resource!!.status == Status.SUCCESS) {
                    if (flag) {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.added_to_fav), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.removed_from_fav), Toast.LENGTH_LONG).show()
                    }
                    // Only the fragment case reloads its content after the toast.
                    fragment.loadHome()
                }
            }
            else -> {
                val activity = owner as NewMainActivity
                val resource = input as Resource<*>?
                if (resource!!.status == Status.SUCCESS) {
                    if (flag) {
                        Toast.makeText(activity, activity.getString(R.string.added_to_fav), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.removed_from_fav), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
