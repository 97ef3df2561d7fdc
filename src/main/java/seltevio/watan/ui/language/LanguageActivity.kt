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
import unnamed.PrefsNameProvider
import unnamed.applyStyle

/**
 * Entry screen: skips straight to the main screen for logged-in users, otherwise offers Arabic or
 * English intros.
 */
class LanguageActivity : BaseActivity() {
    private val viewModel: IntroViewModel by viewModels()

    companion object {
        const val defaultFlag = 0

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        supportActionBar?.hide()

        // The default is false because defaultFlag is 0, so a missing "logged_in" key keeps the
        // user here.
        if (getSharedPreferences(PrefsNameProvider.prefsName(this), MODE_PRIVATE).getBoolean(
                        "logged_in",
                        defaultFlag == 1

                )


        ) {
            val i = Intent(this, NewMainActivity::class.java)
            startActivity(i)
            // finish() removes this screen from the back stack; the rest of onCreate still runs.
            finish()

        }

        button_ar.applyStyle(this)
        button_en.applyStyle(this)
        textview_title.applyStyle(this)
@SuppressLint("HardwareIds")
val mAndroidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val sdkVersion = Build.VERSION.SDK_INT.toString()
        // The observer is empty; observing is what makes the registration run, tied to this
        // activity's lifecycle.
        viewModel.registerDevice(mAndroidId,sdkVersion).observe(this) { }

        // Each tap adds another fragment to the container; earlier ones are not removed.
        button_ar.setOnClickListener {
            val arabicIntroFragment = ArabicIntroFragment()
            val arabicIntroFragmentView =
                supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment_intro,
                    arabicIntroFragment,
                    "arabicIntro")
            arabicIntroFragmentView.commit()
        }
        button_en.setOnClickListener {
            val englishIntroFragment = EnglishIntroFragment()

            val englishIntroFragmentView =
                supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment_intro,
                    englishIntroFragment,
                    "englishIntro")
            englishIntroFragmentView.commit()

        }
    }
}
