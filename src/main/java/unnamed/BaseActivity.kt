package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import seltevio.watan.App
import java.util.Locale

/**
 * Builds every view model of the app from the app's one [JsonBodyReader] and the application, as
 * their constructors ask.
 */
class ViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    /**
     * Every view model needs a public (JsonBodyReader, Application) constructor, or getConstructor
     * throws NoSuchMethodException. The application must be App, or the cast throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(JsonBodyReader::class.java, Application::class.java)
            .newInstance((application as App).reader, application)
}

/** Base of the app's screens: hands `by viewModels()` the app's factory. */
open class BaseActivity : AppCompatActivity() {
    /**
     * A new factory is built per read. It holds only the application, never the activity.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(application)

    /**
     * Built on first use and bound to this activity.
     */
    val loadingMainDialog by lazy { LoadingDialog(this) }

    companion object {
        fun hideKeyboard(activity: Activity) {
            // With no focused view, a new unattached View stands in. Its window token is null.
            val view = activity.currentFocus ?: View(activity)
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun showToast(context: Context, message: String) =
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

        /**
         * showMessage is the same short toast under another name.
         */
        fun showMessage(context: Context, message: String) = showToast(context, message)
    }
}

typealias UiUtils = BaseActivity

open class BaseSplashActivity : BaseActivity()

/** Base of the main screen: it opens in the language saved under language_key. */
open class BaseLocalizedActivity : BaseActivity() {
    override fun attachBaseContext(base: Context) {
        // This runs before the activity's resources exist. It reads the saved language and falls
        // back to "en" when none is saved.
        val locale = Locale(base.getSharedPreferences(base.prefsName, Context.MODE_PRIVATE).getString("language_key", "en")!!)
        Locale.setDefault(locale)
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(locale)
        // Resources load through the wrapped context, so the activity starts in that language.
        super.attachBaseContext(base.createConfigurationContext(configuration))
    }
}

open class BaseApplication : Application()

/** The view lookups that kotlin-android-extensions generated, for code that calls them by name. */
fun Activity.findCachedViewById(id: Int): View? = findViewById(id)
/**
 * Returns null before the fragment's view exists or after it is destroyed, unlike requireView.
 */
fun Fragment.findCachedViewById(id: Int): View? = view?.findViewById(id)

/** R.id under the name some files use. */
typealias ViewIds = seltevio.watan.R.id

/** Colours and drawables by resource id. */
object ColorBase {
    /**
     * drawables refers back to ColorBase itself, so ColorBase.drawables.load is the same call as
     * ColorBase.load.
     */
    val drawables = ColorBase
    fun load(context: Context, id: Int) = ContextCompat.getDrawable(context, id)
    fun tint(context: Context, id: Int) = ContextCompat.getColorStateList(context, id)
}

/** Sets the app's language: the default locale and the resources' configuration follow it. */
@Suppress("DEPRECATION")
fun setAppLocale(context: Context, language: String) {
    // This changes the default locale and this context's resources. Views already inflated keep
    // their text.
    val locale = Locale(language)
    Locale.setDefault(locale)
    val configuration = Configuration(context.resources.configuration)
    configuration.setLocale(locale)
    context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
}

/**
 * setAppLanguage, updateLocale and LocaleUtils.setLocale are all the same call.
 */
fun setAppLanguage(context: Context, language: String) = setAppLocale(context, language)
fun updateLocale(context: Context, language: String) = setAppLocale(context, language)

object LocaleUtils {
    fun setLocale(context: Context, language: String) = setAppLocale(context, language)
}
