/*
 * Handles clicks on the add-service screen, where one listener class serves several buttons told
 * apart by the kind passed at construction. Each branch reaches the activity's views through
 * findCachedViewById and casts them to the expected widget type, so a view of another type throws
 * ClassCastException.
 */
package unnamed

import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatEditText
import seltevio.watan.ui.addService.AddServiceActivity

class AddServiceClickListener(
        val activity: AddServiceActivity,
        val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Kind 0 closes the screen and kind 1 switches the radio pair; any other value runs the
        // form check below.
        when (kind) {
            kindClearButton -> activity.finish()
            // Setting both buttons by hand leaves exactly one of the pair checked after this
            // click.
            kindCommercialSelected -> {
                (activity.findCachedViewById(ViewIds.rb_commertial) as RadioButton).isChecked = true
                (activity.findCachedViewById(ViewIds.rb_governmental) as RadioButton).isChecked = false

            }
            else -> {
                // Each field is read as plain text: toString turns the Editable into a String, and
                // a field left empty yields the empty string.
                val serv_name = (activity.findCachedViewById(ViewIds.edittext_name) as AppCompatEditText).text.toString()
                val serv_phone = (activity.findCachedViewById(ViewIds.edittext_phone) as AppCompatEditText).text.toString()
                val serv_web = (activity.findCachedViewById(ViewIds.edittext_web) as AppCompatEditText).text.toString()
                val serv_twitter = (activity.findCachedViewById(ViewIds.edittext_twitter) as AppCompatEditText).text.toString()
                val serv_androidapp = (activity.findCachedViewById(ViewIds.edittext_android_app_url) as AppCompatEditText).text.toString()
                val serv_iosapp = (activity.findCachedViewById(ViewIds.edittext_ios_app_url) as AppCompatEditText).text.toString()
                val service_video_url = (activity.findCachedViewById(ViewIds.edittext_video_url) as AppCompatEditText).text.toString()
                val service_description = (activity.findCachedViewById(ViewIds.edittext_ser_details) as AppCompatEditText).text.toString()

                // Only the first empty field in the order name, phone, web, Twitter, video URL
                // gets the error animation. For example, with name filled and both phone and web
                // empty, only phone animates. Text made only of spaces is not empty, so it passes.
                if (serv_name==""){
                    (activity.findCachedViewById(ViewIds.edittext_name) as AppCompatEditText).startAnimation(errorAnimation())
                }else if (serv_phone==""){
                    (activity.findCachedViewById(ViewIds.edittext_phone) as AppCompatEditText).startAnimation(errorAnimation())
                }else if (serv_web==""){
                    (activity.findCachedViewById(ViewIds.edittext_web) as AppCompatEditText).startAnimation(errorAnimation())
                }else if (serv_twitter==""){
                    (activity.findCachedViewById(ViewIds.edittext_twitter) as AppCompatEditText).startAnimation(errorAnimation())
                }else if (service_video_url==""){
                    (activity.findCachedViewById(ViewIds.edittext_video_url) as AppCompatEditText).startAnimation(errorAnimation())

                }

            }
        }
    }

    companion object {
        const val kindClearButton = 0
        const val kindCommercialSelected = 1
    }
}
