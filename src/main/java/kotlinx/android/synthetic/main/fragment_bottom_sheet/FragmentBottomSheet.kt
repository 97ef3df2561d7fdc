// Hand-written stand-in for the properties kotlin-android-extensions generated for fragment_bottom_sheet.xml.
// Only the views the importing code uses (SearchSheetFragment), each looked up by its id.
package kotlinx.android.synthetic.main.fragment_bottom_sheet

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R

/**
 * requireView throws IllegalStateException before onCreateView returns a view and after
 * onDestroyView. Read these properties only between those points.
 */
val Fragment.button_search: Button get() = requireView().findViewById(R.id.button_search)
val Fragment.recyclerview_comm: RecyclerView get() = requireView().findViewById(R.id.recyclerview_comm)
val Fragment.recyclerview_gov: RecyclerView get() = requireView().findViewById(R.id.recyclerview_gov)
val Fragment.textview_clasification: TextView get() = requireView().findViewById(R.id.textview_clasification)
val Fragment.textview_comm: TextView get() = requireView().findViewById(R.id.textview_comm)
val Fragment.textview_gov: TextView get() = requireView().findViewById(R.id.textview_gov)
