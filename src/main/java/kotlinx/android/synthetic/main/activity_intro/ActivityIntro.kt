// Hand-written stand-in for the properties kotlin-android-extensions generated for activity_intro.xml.
// Only the views the importing code uses (IntroActivity, unnamed/IntroClickHandler), each looked up by its id.
package kotlinx.android.synthetic.main.activity_intro

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import seltevio.watan.R

/**
 * Every read repeats the lookup. It works only after setContentView has put a layout holding these
 * R.id values in place.
 */
val Activity.arrow: ImageView get() = findViewById(R.id.arrow)
val Activity.button_skip: Button get() = findViewById(R.id.button_skip)
val Activity.rel_next: RelativeLayout get() = findViewById(R.id.rel_next)
val Activity.tabs: TabLayout get() = findViewById(R.id.tabs)
val Activity.textview_next: TextView get() = findViewById(R.id.textview_next)
val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)
