/*
 * Handles clicks for several screens, choosing the action by type and casting target to the
 * matching class. Type 0 passes a menu to the adapter's shared selection callback. Type 1 reveals
 * the extra results list and hides its button. Type 2 closes the interests screen. Type 3 stores
 * English as the language and restarts at the intro screen. Any other type opens the filter screen
 * from the search fragment. If target does not match its type, the cast throws.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.model.Menu
import seltevio.watan.ui.filter.FilterActivity
import seltevio.watan.ui.interests.InterestsActivity
import seltevio.watan.ui.intro.IntroActivity
import seltevio.watan.ui.language.LanguageActivity
import seltevio.watan.ui.search.SearchFragment2

public class ClickHandler2(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val menu = target as Menu
                MenuAdapter.menuSelectionCallback?.onMenuSelected(menu)
            }
            1 -> {
                val activity = target as FilterActivity
                // Showing the list and removing the button in one step means the button cannot be
                // pressed twice.
                activity.findViewById<RecyclerView>(ViewIds.recyclerview_search_more).visibility = View.VISIBLE
                activity.findViewById<Button>(ViewIds.button_show_more).visibility = View.GONE
            }
            2 -> {
                val activity = target as InterestsActivity
                activity.finish()
            }
            3 -> {
                val activity = target as LanguageActivity
                val languageCode = "en"
                
                // Save the language and apply its locale
                activity.getSharedPreferences(PrefsNameProvider.getPrefsName(activity), Context.MODE_PRIVATE)
                    .edit()
                    .putString("LANGUAGE", languageCode)
                    .putString("language_key", languageCode)
                    .commit()
                
                LocaleUtils.setLocale(activity, languageCode)
                
                activity.startActivity(Intent(activity, IntroActivity::class.java))
                activity.finish()
            }
            else -> {
                val fragment = target as SearchFragment2
                val intent = Intent(fragment.requireContext(), FilterActivity::class.java)
                fragment.startActivity(intent)
            }
        }
    }
}
