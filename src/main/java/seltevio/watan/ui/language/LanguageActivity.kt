/*
 * Language picker shown at launch. If shared preferences mark the user as logged in, it jumps to
 * NewMainActivity and finishes. Otherwise it styles its buttons and title and registers the device
 * through IntroViewModel with its Android ID and SDK level. It then wires each language button to
 * a click handler.
 */
package seltevio.watan.ui.language

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import seltevio.watan.R
import seltevio.watan.ui.intro.IntroViewModel
import seltevio.watan.ui.main.NewMainActivity
import kotlinx.android.synthetic.main.activity_language.*
import unnamed.BaseActivity
import unnamed.ClickHandler
import unnamed.ClickHandler2
import unnamed.DispatchingCallback
import unnamed.PrefsNameProvider
import unnamed.applyStyle

class LanguageActivity : BaseActivity() {
    private val viewModel: IntroViewModel by viewModels()

    companion object {
        const val defaultFlag = 0

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        supportActionBar?.hide()

        // The default is defaultFlag == 1, which is false, so a missing "logged_in" key counts as
        // not logged in.
        if (getSharedPreferences(PrefsNameProvider.prefsName(this), MODE_PRIVATE).getBoolean(
                        "logged_in",
                        defaultFlag == 1

                )


        ) {
            val i = Intent(this, NewMainActivity::class.java)
            startActivity(i)
            // finish() only schedules the close, so the setup below still runs for this instance.
            finish()

        }

        button_ar.applyStyle(this)
        button_en.applyStyle(this)
        textview_title.applyStyle(this)
@SuppressLint("HardwareIds")
val mAndroidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // The SDK level is passed as text, e.g. 33 becomes "33".
        val sdkVersion = Build.VERSION.SDK_INT.toString()
        // The observer keeps the token (DispatchingCallback kind 6); observing is what makes the
        // registration run, tied to this activity's lifecycle.
        viewModel.registerDevice(mAndroidId,sdkVersion).observe(this, DispatchingCallback(this, 6))

        // Each tap saves its language and opens the intro (ClickHandler kind 6, ClickHandler2 type 3).
        button_ar.setOnClickListener(ClickHandler(this, 6))
        button_en.setOnClickListener(ClickHandler2(this, 3))
    }
}
