// Hand-written stand-in for the properties kotlin-android-extensions generated for activity_interests.xml.
// Only the views the importing code uses (InterestsActivity), each looked up by its id.
package kotlinx.android.synthetic.main.activity_interests

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import seltevio.watan.R

/**
 * Each read runs findViewById again and caches nothing. The view must be in the activity's current
 * content view when the property is read.
 */
val Activity.buttton_save: Button get() = findViewById(R.id.buttton_save)
val Activity.imageview_back: ImageView get() = findViewById(R.id.imageview_back)
val Activity.textview_comm_ser: TextView get() = findViewById(R.id.textview_comm_ser)
val Activity.textview_desc: TextView get() = findViewById(R.id.textview_desc)
val Activity.textview_gov_ser: TextView get() = findViewById(R.id.textview_gov_ser)
val Activity.textview_title: TextView get() = findViewById(R.id.textview_title)
