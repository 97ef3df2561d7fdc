/*
 * Handles one of two clicks on the add-service screen, chosen by mode.
 */
package unnamed

import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import seltevio.watan.R
import seltevio.watan.ui.addService.AddServiceActivity

class ServiceAddClickListener internal constructor(private val activity: AddServiceActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            // Checks the governmental type and clears the commercial one, so only one of the two
            // stays selected.
            0 -> {
                (activity.findCachedViewById(R.id.rb_commertial) as RadioButton).isChecked = false
                (activity.findCachedViewById(R.id.rb_governmental) as RadioButton).isChecked = true
            }
            // Any mode other than 0 runs the click listener of the upload-icon row through
            // callOnClick, as if the row were tapped.
            1 -> (activity.findCachedViewById(R.id.edittext_upload_icon) as RelativeLayout).callOnClick()
            else -> (activity.findCachedViewById(R.id.edittext_upload_icon) as RelativeLayout).callOnClick()
        }
    }
}
