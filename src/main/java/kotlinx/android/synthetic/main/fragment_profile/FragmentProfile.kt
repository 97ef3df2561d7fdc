// Hand-written stand-in for the properties kotlin-android-extensions generated for fragment_profile.xml.
// Only the views the importing code uses (ProfileFragment), each looked up by its id.
package kotlinx.android.synthetic.main.fragment_profile

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R

/**
 * Read only while the fragment's view exists. Outside that span requireView throws
 * IllegalStateException.
 */
val Fragment.recyclerview_menu: RecyclerView get() = requireView().findViewById(R.id.recyclerview_menu)
val Fragment.textview_title: TextView get() = requireView().findViewById(R.id.textview_title)
