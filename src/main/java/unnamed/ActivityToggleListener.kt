/*
 * Keeps this button exclusive with the governmental radio button of AddServiceActivity: checking
 * it unchecks rb_governmental, and unchecking does nothing.
 */
package unnamed

import android.widget.CompoundButton
import android.widget.RadioButton
import seltevio.watan.R
import seltevio.watan.ui.addService.AddServiceActivity

class ActivityToggleListener(private val activity: AddServiceActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            activity.findViewById<RadioButton>(R.id.rb_governmental).isChecked = false
        }
    }
}
