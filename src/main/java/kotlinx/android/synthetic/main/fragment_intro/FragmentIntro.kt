// Hand-written stand-in for the properties kotlin-android-extensions generated for fragment_intro.xml.
// Only the views the importing code uses (PlaceholderFragment), each looked up by its id.
package kotlinx.android.synthetic.main.fragment_intro

import android.widget.TextView
import androidx.fragment.app.Fragment
import seltevio.watan.R

/**
 * This is readable from onCreateView's return until onDestroyView. requireView throws outside that
 * span.
 */
val Fragment.textview_intro: TextView get() = requireView().findViewById(R.id.textview_intro)
val Fragment.textview_title: TextView get() = requireView().findViewById(R.id.textview_title)
