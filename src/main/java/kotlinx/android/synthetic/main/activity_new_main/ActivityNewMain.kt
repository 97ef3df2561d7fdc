// Hand-written stand-in for the properties kotlin-android-extensions generated for activity_new_main.xml.
// Only the views the importing code uses (NewMainActivity), each looked up by its id.
package kotlinx.android.synthetic.main.activity_new_main

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import seltevio.watan.R

/**
 * Each getter calls findViewById on the activity at every read, so nothing is cached. It finds
 * only what the current content view holds, and a view of another class under the same id fails
 * with a ClassCastException when read.
 */
val Activity.button_comm: AppCompatButton get() = findViewById(R.id.button_comm)
val Activity.button_gov: AppCompatButton get() = findViewById(R.id.button_gov)
val Activity.button_help: AppCompatButton get() = findViewById(R.id.button_help)
val Activity.buttton_share: Button get() = findViewById(R.id.buttton_share)
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.edittext_search: EditText get() = findViewById(R.id.edittext_search)
/**
 * fab is declared as a RelativeLayout, so callers reach it only through RelativeLayout's members.
 * If the layout's tag for this id changes, this type must change too.
 */
val Activity.fab: RelativeLayout get() = findViewById(R.id.fab)
val Activity.imageview_clear_search: ImageView get() = findViewById(R.id.imageview_clear_search)
val Activity.imageview_grid: AppCompatImageView get() = findViewById(R.id.imageview_grid)
val Activity.imageview_menu: ImageView get() = findViewById(R.id.imageview_menu)
/**
 * The same Activity extension names, such as imageview_search and textview_title, also exist in
 * the activity_main, activity_settings and activity_interests packages. A file that star-imports
 * two of these packages gets an ambiguous reference, so it must import the one for the layout it
 * set.
 */
val Activity.imageview_search: ImageView get() = findViewById(R.id.imageview_search)
val Activity.imageview_tick_ar: ImageView get() = findViewById(R.id.imageview_tick_ar)
val Activity.imageview_tick_en: ImageView get() = findViewById(R.id.imageview_tick_en)
val Activity.lin_about_us: LinearLayout get() = findViewById(R.id.lin_about_us)
val Activity.lin_contact_type: LinearLayout get() = findViewById(R.id.lin_contact_type)
val Activity.lin_my_activities: LinearLayout get() = findViewById(R.id.lin_my_activities)
val Activity.lin_my_page: LinearLayout get() = findViewById(R.id.lin_my_page)
/**
 * Each of the five RecyclerView getters does a fresh lookup. Holding one in a local before setting
 * its adapter and layout manager avoids repeating the search.
 */
val Activity.recycler_help: RecyclerView get() = findViewById(R.id.recycler_help)
val Activity.recyclerview_activities: RecyclerView get() = findViewById(R.id.recyclerview_activities)
val Activity.recyclerview_contact: RecyclerView get() = findViewById(R.id.recyclerview_contact)
val Activity.recyclerview_search: RecyclerView get() = findViewById(R.id.recyclerview_search)
val Activity.recyclerview_services: RecyclerView get() = findViewById(R.id.recyclerview_services)
val Activity.recyclerview_services_grid: RecyclerView get() = findViewById(R.id.recyclerview_services_grid)
val Activity.rel_ar: RelativeLayout get() = findViewById(R.id.rel_ar)
val Activity.rel_en: RelativeLayout get() = findViewById(R.id.rel_en)
val Activity.rel_grid: RelativeLayout get() = findViewById(R.id.rel_grid)
val Activity.rel_searches: RelativeLayout get() = findViewById(R.id.rel_searches)
/**
 * sb_default is the switch library's SwitchButton, so the view under this id in the layout must be
 * of that class.
 */
val Activity.sb_default: SwitchButton get() = findViewById(R.id.sb_default)
val Activity.textview_about_us: TextView get() = findViewById(R.id.textview_about_us)
val Activity.textview_ar: TextView get() = findViewById(R.id.textview_ar)
val Activity.textview_close_search: TextView get() = findViewById(R.id.textview_close_search)
val Activity.textview_contact: TextView get() = findViewById(R.id.textview_contact)
val Activity.textview_delete_all: TextView get() = findViewById(R.id.textview_delete_all)
val Activity.textview_empty: TextView get() = findViewById(R.id.textview_empty)
val Activity.textview_empty_serv: TextView get() = findViewById(R.id.textview_empty_serv)
val Activity.textview_en: TextView get() = findViewById(R.id.textview_en)
val Activity.textview_my_activities: TextView get() = findViewById(R.id.textview_my_activities)
val Activity.textview_my_page: TextView get() = findViewById(R.id.textview_my_page)
val Activity.textview_old_searches: TextView get() = findViewById(R.id.textview_old_searches)
val Activity.textview_search: TextView get() = findViewById(R.id.textview_search)
val Activity.textview_share_app: TextView get() = findViewById(R.id.textview_share_app)
/**
 * textview_title here and in the other layout packages resolve the same R.id.textview_title, so
 * they read whichever view carries that id in the layout currently set.
 */
val Activity.textview_title: TextView get() = findViewById(R.id.textview_title)
