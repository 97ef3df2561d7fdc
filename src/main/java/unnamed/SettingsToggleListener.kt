/*
 * Handles a checked-state change for one of three screens chosen by type, and casts owner to the
 * matching activity, so a type that doesn't match the owner's class throws ClassCastException.
 * Type 0 makes the button exclusive with rb_commertial in AddServiceActivity. Type 1
 * (FavoritesActivity) and every other type (NewMainActivity) recolor the sb_default switch, flip
 * the click-to-open-contact preference stored through PrefUtils, show a message and refresh
 * contact lists so rows pick up the new setting.
 */
package unnamed

import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import seltevio.watan.R
import seltevio.watan.ui.addService.AddServiceActivity
import seltevio.watan.ui.fav.FavoritesActivity
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.utils.PrefUtils
import com.kyleduo.switchbutton.SwitchButton

class SettingsToggleListener(private val owner: UiUtils, private val type: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {
                val activity = owner as AddServiceActivity
                if (isChecked) activity.findViewById<RadioButton>(R.id.rb_commertial).isChecked = false
            }
            1 -> {
                // Favorites setting toggle
                val activity = owner as FavoritesActivity
                // The colors follow isChecked, while the preference below flips from its stored
                // value, so the two stay in step only if they started in step.
                if (isChecked) {
                    activity.findViewById<SwitchButton>(R.id.sb_default).setThumbColor(ContextCompat.getColorStateList(activity, R.color.green1))
                    activity.findViewById<SwitchButton>(R.id.sb_default).setBackColor(ContextCompat.getColorStateList(activity, R.color.green3))
                } else {
                    activity.findViewById<SwitchButton>(R.id.sb_default).setThumbColor(ContextCompat.getColorStateList(activity, R.color.white))
                    activity.findViewById<SwitchButton>(R.id.sb_default).setBackColor(ContextCompat.getColorStateList(activity, R.color.grey1))
                }
                // The preference is read before it is written: a stored true becomes false with
                // the "off" message, and anything else becomes true with the "on" message.
                if (PrefUtils.getClickToOpenContact(activity)) {
                    PrefUtils.setClickToOpenContact(activity, false)
                    UiUtils.showMessage(activity, activity.getString(R.string.auto_open_off))
                } else {
                    PrefUtils.setClickToOpenContact(activity, true)
                    UiUtils.showMessage(activity, activity.getString(R.string.auto_open_on))
                    // Here the list is refreshed only when the setting turns on. A null adapter
                    // throws through !!, and the catch swallows it, leaving the list as it was.
                    try {
                        activity.contactsAdapter!!.notifyDataSetChanged()
                    } catch (_: Exception) {
                    }
                }
            }
            else -> {
                val activity = owner as NewMainActivity
                if (isChecked) {
                    // isGovernment picks the green colors, otherwise red, both for the switch here
                    // and for the search icon below.
                    if (activity.isGovernment) {
                        activity.findViewById<SwitchButton>(R.id.sb_default).setThumbColor(ContextCompat.getColorStateList(activity, R.color.green1))
                        activity.findViewById<SwitchButton>(R.id.sb_default).setBackColor(ContextCompat.getColorStateList(activity, R.color.green3))
                    } else {
                        activity.findViewById<SwitchButton>(R.id.sb_default).setThumbColor(ContextCompat.getColorStateList(activity, R.color.red))
                        activity.findViewById<SwitchButton>(R.id.sb_default).setBackColor(ContextCompat.getColorStateList(activity, R.color.red3))
                    }
                } else {
                    activity.findViewById<SwitchButton>(R.id.sb_default).setThumbColor(ContextCompat.getColorStateList(activity, R.color.white))
                    activity.findViewById<SwitchButton>(R.id.sb_default).setBackColor(ContextCompat.getColorStateList(activity, R.color.grey1))
                }
                if (PrefUtils.getClickToOpenContact(activity)) {
                    PrefUtils.setClickToOpenContact(activity, false)
                    // The search icon follows the new preference: search_off when it is off, and
                    // search or search_red when it is on.
                    activity.findViewById<ImageView>(R.id.imageview_search).setImageResource(R.drawable.search_off)
                    UiUtils.showMessage(activity, activity.getString(R.string.auto_open_off))
                } else {
                    PrefUtils.setClickToOpenContact(activity, true)
                    UiUtils.showMessage(activity, activity.getString(R.string.auto_open_on))
                    if (activity.isGovernment) {
                        activity.findViewById<ImageView>(R.id.imageview_search).setImageResource(R.drawable.search)
                    } else {
                        activity.findViewById<ImageView>(R.id.imageview_search).setImageResource(R.drawable.search_red)
                    }
                }
                // Unlike the favorites case, both adapters are refreshed whether the setting
                // turned on or off. Each try stands alone, so a missing first adapter does not
                // skip the second.
                try {
                    activity.contactsAdapter!!.notifyDataSetChanged()
                } catch (_: Exception) {
                }
                try {
                    activity.contactServicesAdapter!!.notifyDataSetChanged()
                } catch (_: Exception) {
                }
            }
        }
    }
}
