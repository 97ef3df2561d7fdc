/*
 * Sets up the add-service form: it styles every label and input, then attaches click and check
 * listeners to the back button, the governmental and commercial choices, the icon pickers and the
 * submit button. A few listener classes are reused for several views and are told apart by the
 * integer code passed with each one. The view model is created lazily and scoped to this activity.
 */
package seltevio.watan.ui.addService

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText

import seltevio.watan.R

import unnamed.AddServiceCheckedListener
import unnamed.AddServiceClickListener
import unnamed.AddServiceViewClickListener
import unnamed.CommercialCheckedListener
import unnamed.BaseActivity
import unnamed.styleInput
import unnamed.styleLabel
import unnamed.ViewIds

class AddServiceActivity : BaseActivity() {

    /**
     * The delegate creates the view model on first access and keeps it across configuration
     * changes for this activity.
     */
    private val viewModel: AddServiceViewModel by viewModels()

    companion object {
        // Zero is the first of the listener codes passed below.
        const val DEFAULT_ID = 0
    }

    /**
     * Results are only passed to the base class; nothing here reads the request code or data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_service)

        // The layout has its own title bar, so the action bar is hidden.
        supportActionBar?.hide()
        // Labels get styleLabel and input fields get styleInput, so a new field needs its matching
        // style call here.
        findViewById<TextView>(ViewIds.textview_title).styleLabel(this)
        findViewById<TextView>(ViewIds.textview_name).styleLabel(this)
        findViewById<TextView>(ViewIds.textview_phone).styleLabel(this)
        findViewById<TextView>(ViewIds.textview_web).styleLabel(this)
        findViewById<TextView>(ViewIds.textview_twitter).styleLabel(this)
        findViewById<TextView>(ViewIds.textview_android_app_url).styleLabel(this)
        findViewById<TextView>(ViewIds.textview_ios_app_url).styleLabel(this)
        findViewById<TextView>(ViewIds.textview_upload_icon).styleLabel(this)
        findViewById<TextView>(ViewIds.textview_video_url).styleLabel(this)
        findViewById<TextView>(ViewIds.textview_ser_details).styleLabel(this)
        findViewById<TextView>(ViewIds.textview_governmental).styleLabel(this)
        findViewById<TextView>(ViewIds.textview_commertial).styleLabel(this)
        findViewById<AppCompatEditText>(ViewIds.edittext_name).styleInput(this)
        findViewById<AppCompatEditText>(ViewIds.edittext_phone).styleInput(this)
        findViewById<AppCompatEditText>(ViewIds.edittext_web).styleInput(this)
        findViewById<AppCompatEditText>(ViewIds.edittext_twitter).styleInput(this)
        findViewById<AppCompatEditText>(ViewIds.edittext_android_app_url).styleInput(this)
        findViewById<AppCompatEditText>(ViewIds.edittext_ios_app_url).styleInput(this)
        findViewById<AppCompatEditText>(ViewIds.edittext_video_url).styleInput(this)
        findViewById<AppCompatEditText>(ViewIds.edittext_ser_details).styleInput(this)

        // The icon text view and the submit button are styled as inputs even though they are not
        // edit texts.
        findViewById<TextView>(ViewIds.edittext_icon).styleInput(this)
        findViewById<Button>(ViewIds.buttton_add_service).styleInput(this)



        // AddServiceClickListener is shared by three views: back button with 0, commercial row
        // with 1 and submit button with 2.
        findViewById<ImageView>(ViewIds.imageview_back).setOnClickListener(
                AddServiceClickListener(
                    this,
                    DEFAULT_ID
                ))

        // AddServiceViewClickListener is shared by three views: governmental row with 0, icon
        // image with 1 and icon text with 2.
        findViewById<LinearLayout>(ViewIds.lin_governmental).setOnClickListener(
                AddServiceViewClickListener(
                    this,
                    DEFAULT_ID
                ))
        findViewById<LinearLayout>(ViewIds.lin_commertial).setOnClickListener(
                AddServiceClickListener(
                    this,
                    1
                ))

        findViewById<RadioButton>(ViewIds.rb_governmental).setOnCheckedChangeListener(
                AddServiceCheckedListener(
                    this,
                    DEFAULT_ID
                ))
        // The commercial radio button has its own listener class and needs no code.
        findViewById<RadioButton>(ViewIds.rb_commertial)
            .setOnCheckedChangeListener(CommercialCheckedListener(this))

        findViewById<ImageView>(ViewIds.imageview_icon).setOnClickListener(
                AddServiceViewClickListener(
                    this,
                    1
                ))

        findViewById<Button>(ViewIds.buttton_add_service).setOnClickListener(
                AddServiceClickListener(
                    this,
                    2
                ))

        // The icon text gets code 2, unlike the icon image with code 1, though both use the same
        // listener class.
        findViewById<TextView>(ViewIds.edittext_icon).setOnClickListener(AddServiceViewClickListener(this, 2))

    }


}
