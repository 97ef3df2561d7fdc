// Hand-written stand-in for the properties kotlin-android-extensions generated for activity_language.xml.
// Only the views the importing code uses (LanguageActivity), each looked up by its id.
package kotlinx.android.synthetic.main.activity_language

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import seltevio.watan.R

/**
 * Each read looks the view up afresh. It is valid only once the activity's content holds these
 * ids.
 */
val Activity.button_ar: Button get() = findViewById(R.id.button_ar)
val Activity.button_en: Button get() = findViewById(R.id.button_en)
val Activity.textview_title: TextView get() = findViewById(R.id.textview_title)
