// Hand-written stand-in for the properties kotlin-android-extensions generated for fragment_home.xml.
// Only the views the importing code uses (HomeFragment), each looked up by its id.
package kotlinx.android.synthetic.main.fragment_home

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.github.siyamed.shapeimageview.RoundedImageView
import seltevio.watan.R

/**
 * Each getter calls requireView(), which throws IllegalStateException when read before the
 * fragment has a view or after onDestroyView. findViewById then runs afresh on that view at every
 * read.
 */
val Fragment.button_comm: AppCompatButton get() = requireView().findViewById(R.id.button_comm)
val Fragment.button_gov: AppCompatButton get() = requireView().findViewById(R.id.button_gov)
val Fragment.button_help: AppCompatButton get() = requireView().findViewById(R.id.button_help)
/**
 * Names such as edittext_search are also declared for Activity in activity_new_main. Extensions
 * resolve by receiver, so inside a fragment these Fragment ones apply unless the code calls them
 * on an activity.
 */
val Fragment.edittext_search: EditText get() = requireView().findViewById(R.id.edittext_search)
/**
 * imageview_announcment is a RoundedImageView from the shape-image-view library, so the layout's
 * view under that id must be that class.
 */
val Fragment.imageview_announcment: RoundedImageView get() = requireView().findViewById(R.id.imageview_announcment)
val Fragment.imageview_clear_search: ImageView get() = requireView().findViewById(R.id.imageview_clear_search)
val Fragment.imageview_close_ann: ImageView get() = requireView().findViewById(R.id.imageview_close_ann)
val Fragment.imageview_grid: AppCompatImageView get() = requireView().findViewById(R.id.imageview_grid)
val Fragment.lin_contact_type: LinearLayout get() = requireView().findViewById(R.id.lin_contact_type)
/**
 * Seven RecyclerView getters follow, and each read repeats the lookup. Code that configures one
 * list several times should keep it in a local.
 */
val Fragment.recyclerview_classification_sections: RecyclerView get() = requireView().findViewById(R.id.recyclerview_classification_sections)
val Fragment.recyclerview_classifications: RecyclerView get() = requireView().findViewById(R.id.recyclerview_classifications)
val Fragment.recyclerview_contact: RecyclerView get() = requireView().findViewById(R.id.recyclerview_contact)
val Fragment.recyclerview_search: RecyclerView get() = requireView().findViewById(R.id.recyclerview_search)
val Fragment.recyclerview_sections: RecyclerView get() = requireView().findViewById(R.id.recyclerview_sections)
val Fragment.recyclerview_services: RecyclerView get() = requireView().findViewById(R.id.recyclerview_services)
val Fragment.scrollview_home: NestedScrollView get() = requireView().findViewById(R.id.scrollview_home)
val Fragment.textview_close_search: TextView get() = requireView().findViewById(R.id.textview_close_search)
val Fragment.textview_contact: TextView get() = requireView().findViewById(R.id.textview_contact)
/**
 * textview_empty and textview_empty_serv are distinct ids of the same type, so a swapped name
 * still compiles.
 */
val Fragment.textview_empty: TextView get() = requireView().findViewById(R.id.textview_empty)
val Fragment.textview_empty_serv: TextView get() = requireView().findViewById(R.id.textview_empty_serv)
