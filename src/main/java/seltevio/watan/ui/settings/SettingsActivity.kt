/*
 * Lets the user switch the app between Arabic and English, then restarts the main screen in the
 * chosen language. attachBaseContext applies the locale stored under "language_key" before the
 * activity's resources are used. onCreate reads "LANGUAGE" to mark the current choice and to turn
 * the back arrow. A row click writes both keys and the LANGUAGE_CHANGED flag with commit(), then
 * starts NewMainActivity and refreshes the two rows. The two keys must stay in step, because the
 * locale and the highlight are taken from different ones.
 */
package seltevio.watan.ui.settings

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import seltevio.watan.R
import seltevio.watan.ui.main.NewMainActivity

import java.util.Locale

import kotlinx.android.synthetic.main.activity_settings.*

import unnamed.BaseActivity
import unnamed.PrefsNameProvider
import unnamed.setHeaderStyle
import unnamed.setItemStyle

class SettingsActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Runs before onCreate, so every resource this activity loads comes from the wrapped context.
     * With no stored value the locale is "en". Locale.setDefault also changes the default locale
     * for the whole process, not only for this screen.
     */
    override fun attachBaseContext(base: Context) {
        val prefs = base.getSharedPreferences(PrefsNameProvider.getPrefsName(base), Context.MODE_PRIVATE)
        val language = prefs.getString("language_key", "en")
        val locale = Locale(language)
        Locale.setDefault(locale)
        // A copy, so the base context's own configuration is left unchanged.
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        val context = base.createConfigurationContext(config)

        super.attachBaseContext(context)
    }

    /**
     * Only the exact value "ar" selects Arabic. Any other value, including "" when LANGUAGE was
     * never set, shows English as chosen. Each branch sets all six views, so the result does not
     * depend on the previous state.
     */
    fun updateLanguageSelection(language: String) {
        if (language == "ar") {
            rel_ar.setBackgroundResource(R.drawable.rounded_primary_fill)
            imageview_tick_ar.visibility = View.VISIBLE
            textview_ar.setTextColor(resources.getColor(R.color.black2))
            textview_en.setTextColor(resources.getColor(R.color.primary))
            rel_en.setBackgroundResource(R.drawable.rounded_primary_bordered)
            imageview_tick_en.visibility = View.GONE
        } else {
            rel_en.setBackgroundResource(R.drawable.rounded_primary_fill)
            imageview_tick_en.visibility = View.VISIBLE
            textview_en.setTextColor(resources.getColor(R.color.black2))
            textview_ar.setTextColor(resources.getColor(R.color.primary))
            rel_ar.setBackgroundResource(R.drawable.rounded_primary_bordered)
            imageview_tick_ar.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        this.supportActionBar?.hide()

        textview_title.setHeaderStyle(this)
        textview_choose_language.setHeaderStyle(this)
        textview_notif_settings.setHeaderStyle(this)
        textview_en.setItemStyle(this)
        textview_ar.setItemStyle(this)
        textview_new_ser2_notif.setItemStyle(this)
        textview_new_ser_notif.setItemStyle(this)

        val language = getSharedPreferences(
            PrefsNameProvider.getPrefsName(this),
            Context.MODE_PRIVATE
        )
            .getString("LANGUAGE", "")!!
        // Only "en" turns the arrow; "ar" or an unset key leaves it as drawn.
        if (language == "en") {
            imageview_back.rotation = 180F
        }

        imageview_back.setOnClickListener {
            finish()
        }

        val lan = getSharedPreferences(
            PrefsNameProvider.getPrefsName(this),
            Context.MODE_PRIVATE
        )
            .getString("LANGUAGE", "")!!
        updateLanguageSelection(lan)
        rel_ar.setOnClickListener {
            val lang = "ar"
            // commit() writes synchronously, so NewMainActivity, started just below, already reads
            // the new value (its locale from language_key).
            getSharedPreferences(PrefsNameProvider.getPrefsName(this), Context.MODE_PRIVATE)
                .edit().putString("LANGUAGE", lang).putString("language_key", lang)
                .commit()
            // The flag goes in a separate commit; PrefUtils.setLanguageChanged writes the same
            // key.
            getSharedPreferences(PrefsNameProvider.getPrefsName(this), Context.MODE_PRIVATE)
                .edit().putBoolean("LANGUAGE_CHANGED", true)
                .commit()

            val intent = Intent(this, NewMainActivity::class.java)
            // With CLEAR_TOP, if NewMainActivity is already in the task, the activities above it
            // are closed, this screen among them.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)

            // startActivity returns before the new screen appears, so these views are still live
            // when the highlight is updated.
            updateLanguageSelection(lang)
        }
        // Same steps as the Arabic row, with "en".
        rel_en.setOnClickListener {
            val lang = "en"
            getSharedPreferences(PrefsNameProvider.getPrefsName(this), Context.MODE_PRIVATE)
                .edit().putString("LANGUAGE", lang).putString("language_key", lang)
                .commit()
            getSharedPreferences(PrefsNameProvider.getPrefsName(this), Context.MODE_PRIVATE)
                .edit().putBoolean("LANGUAGE_CHANGED", true)
                .commit()

            val intent = Intent(this, NewMainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            updateLanguageSelection(lang)
        }
    }
}
