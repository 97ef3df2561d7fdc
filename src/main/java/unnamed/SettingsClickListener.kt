/*
 * Handles the settings screen buttons: type 0 closes the screen; any other type resets stored
 * preferences to English with empty classification and home lists, asks the main screen to restart
 * in the stored language, then marks English as selected.
 */
package unnamed

import android.view.View
import seltevio.watan.ui.main.MainActivity
import seltevio.watan.ui.settings.SettingsActivity
import seltevio.watan.utils.PrefUtils

public class SettingsClickListener(val settingsActivity: SettingsActivity, val type: Int) : View.OnClickListener {

  override fun onClick(v: View?) {
    when (type) {
      0 -> {
        settingsActivity.finish()
      }
      else -> {
        PrefUtils.setLanguage(settingsActivity, "en")
        PrefUtils.setCommClassifications(settingsActivity, ArrayList())
        PrefUtils.setGovClassifications(settingsActivity, ArrayList())
        PrefUtils.setHome(settingsActivity, ArrayList())
        try {
          // The main activity may not have been set yet
          val mainActivity = MainActivity.instance
          // The language is read back after being set to English above.
          mainActivity.startFreshActivity(mainActivity, PrefUtils.getLanguage(settingsActivity))
        } catch (ignored: Exception) {
        }
        // The selection is updated even when the restart above failed.
        settingsActivity.updateLanguageSelection("en")
      }
    }
  }
}
