/*
 * Reacts to the result of adding or removing a favorite. On success it shows a toast chosen by the
 * added flag, passes the favorite's id as a string to NewMainActivity's service change listener,
 * and reloads the activity's profile.
 */
package unnamed

import android.widget.Toast
import androidx.lifecycle.Observer
import seltevio.watan.R
import seltevio.watan.ui.fav.FavoritesActivity
import seltevio.watan.ui.main.NewMainActivity

class FavoriteChangeHandler(
    private val favoriteId: Int,
    private val activity: FavoritesActivity,
    private val added: Boolean
) : Observer<Resource<*>> {

    override fun onChanged(t: Resource<*>) {
        when (t.status) {
            Status.SUCCESS -> {

                if (added) Toast.makeText(activity, activity.getString(R.string.added_to_fav), Toast.LENGTH_LONG).show()
                else Toast.makeText(activity, activity.getString(R.string.removed_from_fav), Toast.LENGTH_LONG).show()
                try {
                    // Any exception from the listener is swallowed, so the profile reload below
                    // still runs.
                    NewMainActivity.serviceChangeListener?.onServiceChanged("$favoriteId")
                } catch (es: Exception) {
                }

                activity.loadProfile()

            }

            else -> {

            }
        }
    }
}
