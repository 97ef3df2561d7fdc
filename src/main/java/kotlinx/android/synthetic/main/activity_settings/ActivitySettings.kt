// Hand-written stand-in for the properties kotlin-android-extensions generated for activity_settings.xml.
// Only the views the importing code uses (SettingsActivity), each looked up by its id.
package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import seltevio.watan.R

/**
 * Each getter searches the current content view at every read. These names also appear in other
 * packages, so the import decides which file's getter is used, though both resolve the same R.id.
 */
val Activity.imageview_back: ImageView get() = findViewById(R.id.imageview_back)
val Activity.imageview_tick_ar: ImageView get() = findViewById(R.id.imageview_tick_ar)
val Activity.imageview_tick_en: ImageView get() = findViewById(R.id.imageview_tick_en)
val Activity.rel_ar: RelativeLayout get() = findViewById(R.id.rel_ar)
val Activity.rel_en: RelativeLayout get() = findViewById(R.id.rel_en)
val Activity.textview_ar: TextView get() = findViewById(R.id.textview_ar)
val Activity.textview_choose_language: TextView get() = findViewById(R.id.textview_choose_language)
val Activity.textview_en: TextView get() = findViewById(R.id.textview_en)
/**
 * textview_new_ser2_notif and textview_new_ser_notif are two distinct ids of the same type, so
 * swapped names still compile and the mix-up only shows at runtime.
 */
val Activity.textview_new_ser2_notif: TextView get() = findViewById(R.id.textview_new_ser2_notif)
val Activity.textview_new_ser_notif: TextView get() = findViewById(R.id.textview_new_ser_notif)
val Activity.textview_notif_settings: TextView get() = findViewById(R.id.textview_notif_settings)
val Activity.textview_title: TextView get() = findViewById(R.id.textview_title)
