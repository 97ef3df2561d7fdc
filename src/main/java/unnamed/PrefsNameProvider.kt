package unnamed

import android.content.Context

/** The name of the app's one preferences file, under every name its callers use. */
object PrefsNameProvider {
    /**
     * The same name PreferenceManager uses for its default file. For example, package "a.b" gives
     * "a.b_preferences".
     */
    fun getPrefsName(context: Context): String = context.packageName + "_preferences"
    fun prefsName(context: Context) = getPrefsName(context)
    fun getName(context: Context) = getPrefsName(context)
    fun preferencesName(context: Context) = getPrefsName(context)
}

/**
 * Renamed because its getter would otherwise compile to getPrefsName(Context) and clash with the
 * extension below.
 */
@get:JvmName("prefsNameOf")
val Context.prefsName: String get() = PrefsNameProvider.getPrefsName(this)
fun Context.getPrefsName() = PrefsNameProvider.getPrefsName(this)
