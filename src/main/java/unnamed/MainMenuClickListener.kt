/*
 * Runs one of the main screen's actions when a view is clicked, chosen by the integer given at
 * construction, so each clickable view gets its own instance with a fixed code. Every branch works
 * directly on the shared NewMainActivity: it looks up views by id, changes visibility, colors and
 * icons, and reads or writes activity fields such as searchText, isGovernment and isActive. Some
 * branches also read the app's private shared preferences, subscribe MainActivityObserver
 * instances to the activity's view model, or start other screens and then call openDrawer. Codes
 * without a branch hide the announcement.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import seltevio.watan.R
import seltevio.watan.ui.activities.ActivitiesActivity
import seltevio.watan.ui.info.InfoActivity
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.ui.search_sheet.SearchSheetFragment
import seltevio.watan.utils.PrefUtils

import com.github.siyamed.shapeimageview.RoundedImageView
import com.kyleduo.switchbutton.SwitchButton

class MainMenuClickListener(
    val activity: NewMainActivity,
    val action: Int
) : View.OnClickListener {

    // Handle clicks for all the actions of the main screen, selected by action
    override fun onClick(v: View) {
        when (action) {
            // Code 2 leaves search mode: it shows the home layout and menu icon, hides the search,
            // help and contact-type views, empties both the query field and searchText, and hides
            // the keyboard.
            2 -> {
                activity.findViewById<LinearLayout>(ViewIds.lin_home).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(ViewIds.lin_search).visibility = View.GONE
                activity.findViewById<RelativeLayout>(ViewIds.rel_search).visibility = View.GONE
                activity.findViewById<ImageView>(ViewIds.imageview_menu).visibility = View.VISIBLE
                activity.findViewById<AppCompatButton>(ViewIds.button_help).visibility = View.GONE
                activity.findViewById<LinearLayout>(ViewIds.lin_contact_type).visibility = View.GONE
                activity.findViewById<EditText>(ViewIds.edittext_search).clearFocus()
                activity.findViewById<EditText>(ViewIds.edittext_search).setText("")
                activity.searchText = ""
                UiUtils.hideKeyboard(activity)

                // Any exception while clearing the adapter's current list is dropped, so the
                // close-search label and isActive below are still reset.
                try {
                    activity.adapter.current.clear()
                    activity.adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                }
                activity.findViewById<TextView>(ViewIds.textview_close_search).visibility = View.GONE
                activity.isActive = false
            }
            // Code 3 opens the search sheet and passes the current mode under isGov and the
            // field's typed text under text in its arguments.
            3 -> {
                val args = Bundle()
                args.putBoolean("isGov", activity.isGovernment)
                args.putString(
                    "text", activity.findViewById<EditText>(ViewIds.edittext_search).text.toString()
                )

                val fragment = SearchSheetFragment().apply {
                    arguments = args
                }
                fragment.show(activity.supportFragmentManager, fragment.tag)
            }

            // Code 1 switches to the commercial section. isGovernment goes false before
            // setupContactFilters runs, and the government button is dimmed to 0.3 alpha while the
            // commercial one is fully opaque.
            1 -> {

                activity.isGovernment = false
                activity.setupContactFilters()
                activity.findViewById<AppCompatButton>(ViewIds.button_gov).alpha = 0.3f
                activity.findViewById<AppCompatButton>(ViewIds.button_comm).alpha = 1f
                // The announcement image and its close icon are shown only while the activity
                // holds an announcement.
                if (activity.announcement != null) {
                    activity.findViewById<RoundedImageView>(ViewIds.imageview_announcment).visibility =
                        View.VISIBLE
                    activity.findViewById<ImageView>(ViewIds.imageview_close_ann).visibility =
                        View.VISIBLE
                } else {
                    activity.findViewById<RoundedImageView>(ViewIds.imageview_announcment).visibility =
                        View.GONE
                    activity.findViewById<ImageView>(ViewIds.imageview_close_ann).visibility =
                        View.GONE
                }
                val sharedPref =
                    activity.getSharedPreferences(
                        PrefsNameProvider.getPrefsName(activity),
                        Context.MODE_PRIVATE
                    )
                val languagrChange = sharedPref.getBoolean("LANGUAGE_CHANGED", false)
                // When the LANGUAGE_CHANGED flag is set, the activity is restarted with the stored
                // LANGUAGE value; any exception from this is ignored and the branch carries on.
                if (languagrChange) {
                    try {
                        activity.restartActivity(activity, sharedPref.getString("LANGUAGE", "")!!)
                    } catch (e: Exception) {
                    }
                }
                // Subscribes a MainActivityObserver with code 2 to the commercial classifications,
                // tied to the activity's lifecycle; the services list is then hidden and both
                // section lists are shown.
                activity.homeViewModel.getCommercialClassifications().observe(activity, MainActivityObserver(activity, 2))
                activity.findViewById<RecyclerView>(ViewIds.recyclerview_services).visibility =
                    View.GONE
                activity.findViewById<RecyclerView>(ViewIds.recyclerview_sections).visibility =
                    View.VISIBLE
                activity.findViewById<RecyclerView>(ViewIds.recyclerview_classification_sections).visibility =
                    View.VISIBLE
                // A search that is still open is rerun in the new section only when the query has
                // at least three characters: with searchText "abc", searchServices runs, and with
                // "ab" it does not.
                if (activity.findViewById<TextView>(ViewIds.textview_close_search).visibility == View.VISIBLE) {
                    if (activity.searchText.length > 2) {
                        activity.searchServices(activity.searchText)
                    }
                }
                // The help, share and floating buttons are recolored with the red fill and tint.
                activity.findViewById<AppCompatButton>(ViewIds.button_help).background =
                    ColorBase.drawables.load(activity, R.drawable.rounded_red_fill)
                activity.findViewById<AppCompatButton>(ViewIds.button_help).backgroundTintList =
                    ColorBase.tint(activity, R.color.red)

                activity.findViewById<Button>(ViewIds.buttton_share).background =
                    ColorBase.drawables.load(
                        activity,
                        R.drawable.rounded_red_fill
                    )
                activity.findViewById<Button>(ViewIds.buttton_share).backgroundTintList =
                    ColorBase.tint(activity, R.color.red)
                activity.findViewById<RelativeLayout>(ViewIds.fab).backgroundTintList =
                    ColorBase.tint(activity, R.color.red)
                // The switch thumb turns red only while the switch is checked; its track gets red3
                // in either case.
                if (activity.findViewById<SwitchButton>(ViewIds.sb_default).isChecked) {
                    activity.findViewById<SwitchButton>(ViewIds.sb_default).setThumbColor(
                        ColorBase.tint(activity, R.color.red)
                    )
                }
                activity.findViewById<SwitchButton>(ViewIds.sb_default)
                    .setBackColor(
                        ColorBase.tint(
                            activity,
                            R.color.red3
                        )
                    )

                val sharedPrefer =
                    activity.getSharedPreferences(
                        PrefsNameProvider.getPrefsName(activity),
                        Context.MODE_PRIVATE
                    )
                val lang = sharedPrefer.getString("LANGUAGE", "")
                activity.applyLanguage(lang!!)
            }
            // Code 0 empties the activities list when that adapter and its items exist, then
            // subscribes a MainActivityObserver with code 1 to the announcement.
            0 -> {
                activity.activitiesAdapter?.items?.clear()
                activity.activitiesAdapter?.notifyDataSetChanged()
                activity.homeViewModel.getAnnouncement()
                    .observe(activity, MainActivityObserver(activity, 1))
            }

            // Codes 4, 5 and 6 each start another screen or chooser and then call openDrawer on
            // the activity.
            4 -> {
                activity.startActivity(Intent(activity, ActivitiesActivity::class.java))
                activity.openDrawer()
            }

            5 -> {
                // trimIndent drops the blank first and last lines and the shared 16-space indent,
                // which leaves two lines: the fixed text, and the store line that ends in this
                // app's package name.
                val body = ("\n" +
                    "                حمل تطبيق بوابة الوطن للأندرويد على جوالك\n" +
                    "                https://play.google.com/store/apps/details?id=" + activity.packageName + "\n" +
                    "                ").trimIndent()
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share))
                    putExtra(Intent.EXTRA_TEXT, body)
                }
                // The chooser lets the user pick the app to share with, and its title is the share
                // string.
                val shareIntent = Intent.createChooser(
                    sendIntent,
                    activity.resources.getString(R.string.share)
                )
                activity.startActivity(shareIntent)

                activity.openDrawer()
            }

            6 -> {
                activity.startActivity(Intent(activity, InfoActivity::class.java))
                activity.openDrawer()
            }

            // Code 7 flips the click-to-open-contact preference. The first check sets the icon
            // from the old value, and the second overwrites it from the new value. An old value of
            // true gives false, search_off and the off toast. An old value of false gives true,
            // the on toast, and search in government mode or search_red otherwise.
            7 -> {
                if (PrefUtils.getClickToOpenContact(activity)) {
                    if (activity.isGovernment) {
                        activity.findViewById<ImageView>(ViewIds.imageview_search)
                            .setImageResource(R.drawable.search)
                    } else {
                        activity.findViewById<ImageView>(ViewIds.imageview_search)
                            .setImageResource(R.drawable.search_red)
                    }
                } else {
                    activity.findViewById<ImageView>(ViewIds.imageview_search)
                        .setImageResource(R.drawable.search_off)
                }
                if (PrefUtils.getClickToOpenContact(activity)) {
                    PrefUtils.setClickToOpenContact(activity, false)
                    activity.findViewById<ImageView>(ViewIds.imageview_search)
                        .setImageResource(R.drawable.search_off)
                    UiUtils.showToast(activity, activity.getString(R.string.auto_open_off))
                } else {
                    PrefUtils.setClickToOpenContact(activity, true)
                    UiUtils.showToast(activity, activity.getString(R.string.auto_open_on))
                    if (activity.isGovernment) {
                        activity.findViewById<ImageView>(ViewIds.imageview_search)
                            .setImageResource(R.drawable.search)
                    } else {
                        activity.findViewById<ImageView>(ViewIds.imageview_search)
                            .setImageResource(R.drawable.search_red)
                    }
                }
            }

            else -> {
                // Any other code hides the announcement image and its close icon.
                activity.findViewById<ImageView>(ViewIds.imageview_close_ann).visibility = View.GONE
                activity.findViewById<RoundedImageView>(ViewIds.imageview_announcment).visibility =
                    View.GONE
            }
        }
    }
}
