/*
 * Acts as one click listener whose action is picked by the integer kind and applied to target,
 * which each branch casts to the type it needs. A kind paired with the wrong target throws
 * ClassCastException on click. The branches close screens, forward an opened activity item, save
 * interests, switch the language to "ar" and restart screens, or turn selected search-sheet
 * classifications into indexed query keys for the home fragment's advanced search. Any kind other
 * than 0 through 9 falls to the settings branch.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R
import seltevio.watan.model.Activity
import seltevio.watan.model.Classification
import seltevio.watan.model.ContactFilter
import seltevio.watan.ui.activities.ActivitiesActivity
import seltevio.watan.ui.fav.FavoritesActivity
import seltevio.watan.ui.filter.FilterActivity
import seltevio.watan.ui.interests.InterestsActivity
import seltevio.watan.ui.intro.IntroActivity
import seltevio.watan.ui.language.LanguageActivity
import seltevio.watan.ui.main.MainActivity
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.ui.search.SearchFragment2
import seltevio.watan.ui.search_sheet.SearchSheetFragment
import seltevio.watan.ui.settings.SettingsActivity
import seltevio.watan.utils.PrefUtils
import com.google.android.material.bottomnavigation.BottomNavigationView

class ClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Does nothing when no open listener has been registered, because of the safe call.
            0 -> ActivityAdapter.lastOpenListener?.onOpen(target as Activity)
            1 -> (target as ActivitiesActivity).finish()
            2 -> (target as UpdateDialog).callback?.notifyDone()
            3 -> (target as FavoritesActivity).finish()
            4 -> (target as FilterActivity).finish()
            5 -> (target as InterestsActivity).saveInterests()
            6 -> {
                val languageActivity = target as LanguageActivity
                // Both language keys are written with commit, which stores them synchronously
                // before the locale is applied and IntroActivity starts, so the next screen can
                // read the new value.
                languageActivity.getSharedPreferences(PrefsNameProvider.getPrefsName(languageActivity), Context.MODE_PRIVATE)
                    .edit().putString("LANGUAGE", "ar").putString("language_key", "ar").commit()
                LocaleUtils.setLocale(languageActivity, "ar")
                languageActivity.startActivity(Intent(languageActivity, IntroActivity::class.java))
                languageActivity.finish()
            }
            7 -> {
                ((target as MainActivity).findCachedViewById(ViewIds.nav_view) as BottomNavigationView).selectedItemId = R.id.navigation_search
            }
            8 -> {
                val fragment = target as SearchFragment2
                (fragment.findCachedViewById(ViewIds.recyclerview_search_more) as RecyclerView).visibility = View.VISIBLE
                (fragment.findCachedViewById(ViewIds.button_show_more) as Button).visibility = View.GONE
            }
            9 -> {
                val fragment = target as SearchSheetFragment
                val classifications = HashMap<String, Int>()
                // When the first entry is selected, every classification except the "-10" entry is sent.
                if (fragment.isGov) {
                    // Government keys are numbered from 1, while commercial keys below start at 0.
                    // The index grows only when an entry is added, so keys stay contiguous. With
                    // ids -10, 3, 7 and only 7 selected, the map is
                    // government_classifications_ids[1]=7. With the first entry selected, it gets
                    // [1]=3 and [2]=7. An empty list adds nothing, since the loop never reads
                    // index 0.
                    var classId = 1
                    fragment.governmentList.forEachIndexed { _, classification ->
                        when {
                            fragment.governmentList[0].selected -> {
                                if (classification.id != "-10") {
                                    // Every added id must be non-null and numeric, otherwise !! or
                                    // toInt throws and the click fails.
                                    classifications["government_classifications_ids[$classId]"] = classification.id!!.toInt()
                                    classId++
                                }
                            }
                            classification.selected -> {
                                if (classification.id != "-10") {
                                    classifications["government_classifications_ids[$classId]"] = classification.id!!.toInt()
                                    classId++
                                }
                            }
                        }
                    }
                } else {
                    var classId = 0
                    fragment.communityList.forEachIndexed { _, classification ->
                        when {
                            fragment.communityList[0].selected -> {
                                if (classification.id != "-10") {
                                    classifications["commercial_classifications_ids[$classId]"] = classification.id!!.toInt()
                                    classId++
                                }
                            }
                            classification.selected -> {
                                if (classification.id != "-10") {
                                    classifications["commercial_classifications_ids[$classId]"] = classification.id!!.toInt()
                                    classId++
                                }
                            }
                        }
                    }
                }
                // With empty text the collected map is discarded, a toast is shown and the sheet
                // stays open. Otherwise the search goes to the home fragment with empty params and
                // name filters, and the sheet closes.
                if (fragment.searchText != "") {
                    val callback = (fragment.activity as MainActivity).homeFragment
                    val params = HashMap<String, String>()
                    val searchName = ArrayList<ContactFilter>()
                    callback.onAdvancedSearch(fragment.searchText, classifications, params, searchName)
                    fragment.dismiss()
                } else {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.empty_search_error), 2).show()
                }
            }
            else -> {
                // This resets the stored language to "ar" and empties the stored commercial,
                // government and home lists before restarting.
                val settingsActivity = target as SettingsActivity
                PrefUtils.setLanguage(settingsActivity, "ar")
                PrefUtils.setCommClassifications(settingsActivity, ArrayList())
                PrefUtils.setGovClassifications(settingsActivity, ArrayList())
                PrefUtils.setHome(settingsActivity, ArrayList())
                // Any exception from reaching or restarting MainActivity is swallowed, so the
                // settings screen still updates its language selection below.
                try {
                    val mainActivity = MainActivity.instance
                    mainActivity.startFreshActivity(mainActivity, PrefUtils.getLanguage(settingsActivity))
                } catch (e: Exception) {
                }
                settingsActivity.updateLanguageSelection("ar")
            }
        }
    }
}
