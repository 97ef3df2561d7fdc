// Hand-written stand-in for the properties kotlin-android-extensions generated for fragment_search.xml.
// Only the views the importing code uses (SearchFragment), each looked up by its id.
package kotlinx.android.synthetic.main.fragment_search

import android.widget.TextView
import androidx.fragment.app.Fragment
import seltevio.watan.R

/**
 * Valid only while the fragment has a view. Otherwise requireView throws.
 */
val Fragment.textview_about: TextView get() = requireView().findViewById(R.id.textview_about)
val Fragment.textview_title1: TextView get() = requireView().findViewById(R.id.textview_title1)
