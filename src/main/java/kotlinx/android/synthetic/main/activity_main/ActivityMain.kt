// Hand-written stand-in for the properties kotlin-android-extensions generated for activity_main.xml.
// Only the views the importing code uses (MainActivity), each looked up by its id.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import seltevio.watan.R

/**
 * Read only after setContentView. Each access repeats the lookup instead of caching.
 */
val Activity.imageview_search: ImageView get() = findViewById(R.id.imageview_search)
