/*
 * Applies a saved language to the app's resources and builds the backend client shared by the rest
 * of the app. attachBaseContext reads "language_key" from the preferences file named by
 * PrefsNameProvider, defaulting to "en". It sets the JVM default locale and hands the framework a
 * context configured for that locale. onConfigurationChanged reapplies the same key after every
 * configuration change. onCreate then reads a separate "LANGUAGE" key for setAppLanguage and
 * initializes Firebase, silently ignoring a failure in either step.
 */
package seltevio.watan

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import com.google.firebase.FirebaseApp
import java.util.Locale
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.ApiService
import unnamed.BaseApplication
import unnamed.JsonBodyReader
import unnamed.PrefsNameProvider
import unnamed.setAppLanguage

class App : BaseApplication() {
    /** The one client of the backend, at the base_url setting, that every view model uses. */
    val reader: JsonBodyReader by lazy {
        // Built on first access of reader, so base_url is resolved then and every later access
        // gets this same instance.
        JsonBodyReader(
            Retrofit.Builder().baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(ApiService::class.java)
        )
    }

    override fun attachBaseContext(base: Context?) {
        // The !! throws if the framework passes a null context.
        val prefs = base!!.getSharedPreferences(PrefsNameProvider.getPrefsName(base), MODE_PRIVATE)
        val languageKey = prefs.getString("language_key", "en")
        val locale = Locale(languageKey)
        Locale.setDefault(locale)

        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(locale)
        val context = base.createConfigurationContext(configuration)

        // The wrapped context must be what reaches super, otherwise resources would resolve in the
        // device locale rather than the saved one.
        super.attachBaseContext(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        //Called on Changes
        val prefs = getSharedPreferences(PrefsNameProvider.getPrefsName(this), MODE_PRIVATE)
        val languageKey = prefs.getString("language_key", "en")
        val locale = Locale(languageKey)
        Locale.setDefault(locale)
        val configlocale = Configuration(resources.configuration)
        configlocale.setLocale(locale)

        // The locale is rebuilt from the stored key rather than taken from newConfig, so the saved
        // language is put back over the system one.
        resources.updateConfiguration(configlocale, resources.displayMetrics)
    }

    override fun onCreate() {
        super.onCreate()

        try {
            val preferences: SharedPreferences =
                getSharedPreferences(PrefsNameProvider.getPrefsName(this), MODE_PRIVATE)
            // This reads a different key from language_key; with nothing stored, the empty default
            // is what setAppLanguage receives.
            val currentLang: String = preferences.getString("LANGUAGE", "")!!
            setAppLanguage(this, currentLang)
        } catch (ignore: Exception) {
        }

        try {
            FirebaseApp.initializeApp(this)
        } catch (error: Exception) {
        }
    }
}
