/*
 * Main screen holding home, search and profile tabs in one container. It switches tabs by hiding
 * the current fragment and showing the chosen one, so each tab keeps its state. onCreate publishes
 * the activity through companion fields typed by the interfaces it implements, so other code can
 * reach it. onResume compares a built-in version with the latest one saved in preferences and
 * offers an update dialog when the saved one is higher.
 */
package seltevio.watan.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import seltevio.watan.R
import seltevio.watan.ui.home.HomeFragment
import seltevio.watan.ui.profile.ProfileFragment
import seltevio.watan.ui.search.SearchFragment2
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.activity_main.*
import unnamed.BaseLocalizedActivity
import unnamed.ClickHandler
import androidx.core.content.ContextCompat
import unnamed.ContactListener
import unnamed.HideCircleListener
import unnamed.MainScreenState
import unnamed.PrefsNameProvider
import unnamed.UpdateDialog
import unnamed.UpdateChecker
import unnamed.updateLocale

class MainActivity : BaseLocalizedActivity(), MainScreenState,
        HideCircleListener,
        ContactListener {
    val homeFragment = HomeFragment()
    val searchFragment = SearchFragment2()
    val profileFragment = ProfileFragment()

    private val mainViewModel : MainViewModel by viewModels()
    val fragmentManager = supportFragmentManager
    /**
     * Must match the fragment actually visible; it starts at home because home is the only tab
     * added without hide.
     */
    var currentFragment : Fragment = homeFragment
    /**
     * Written only by updateSearchIcon, even when the preference flag leaves the icon image
     * unchanged by it.
     */
    var isSearchActive = true


    private val navListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                fragmentManager.beginTransaction().hide(currentFragment).show(homeFragment).commit()
                currentFragment = homeFragment
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_search -> {
                fragmentManager.beginTransaction().hide(currentFragment).show(searchFragment).commit()
                currentFragment = searchFragment
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_profile -> {
                fragmentManager.beginTransaction().hide(currentFragment).show(profileFragment).commit()
                currentFragment = profileFragment
                return@OnNavigationItemSelectedListener true
            }


        }
        // Unmatched item IDs also return true, so the item is selected without any fragment
        // change.
        return@OnNavigationItemSelectedListener true

    }

    // Applies the given language and restarts the activity in a fresh task.
    fun startFreshActivity(activity: AppCompatActivity, lang: String) {
        updateLocale(this@MainActivity, lang)
        // Reuses the intent that started this activity, so the relaunch carries the same action
        // and extras.
        val i = intent
        // Clears the task and starts it anew, so the
        // restart replaces the whole task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        this@MainActivity.startActivity(i)
    }
    companion object{
        /**
         * Each is replaced whenever a MainActivity runs onCreate; reading one before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var searchVisibilityListener: MainScreenState
        lateinit var hideCircleListener: HideCircleListener
        lateinit var contactListener: ContactListener

        lateinit var  instance : MainActivity
    }



    /**
     * GONE also frees the icon's layout space, unlike INVISIBLE.
     */
    override fun setSearchHidden(hidden: Boolean) {
        if (hidden) {

           imageview_search.setVisibility(View.GONE);
       } else {

           imageview_search.setVisibility(View.VISIBLE);
       }
    }

    /**
     * The color state lists live in the drawable folder, which is what the suppression covers.
     */
    @SuppressLint("ResourceType")
    override fun setNavigationTinted(tinted: Boolean) {
        // A true value applies the default selector and false applies the red selector, to both
        // text and icons.
        val navView = findViewById<BottomNavigationView>(R.id.nav_view)
        if (tinted) {
            navView.itemTextColor = ContextCompat.getColorStateList(this, R.drawable.bottom_navigation_selector)
            navView.itemIconTintList = ContextCompat.getColorStateList(this,R.drawable.bottom_navigation_selector)


        } else {
            navView.itemTextColor = ContextCompat.getColorStateList(this, R.drawable.bottom_navigation_selector_red)
            navView.itemIconTintList = ContextCompat.getColorStateList(this,R.drawable.bottom_navigation_selector_red)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // These are set before setContentView, so other code can reach this instance as soon as
        // onCreate starts.
        searchVisibilityListener = this
        instance = this
        hideCircleListener = this
        MainActivity.contactListener = this


        // The layout must be set before findViewById and the synthetic views can be used.
        setContentView(R.layout.activity_main)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        navView.setOnNavigationItemSelectedListener(navListener)
        // A recreated activity starts again on the home tab: the tabs that the fragment manager
        // restored give way to the fresh ones added below.
        if (savedInstanceState != null) fragmentManager.beginTransaction().apply { fragmentManager.fragments.forEach { remove(it) } }.commitNow()

        // Profile and search are added hidden and home shown, with tags "3", "2" and "1". The
        // commits run in the order queued, so home ends up the only visible tab, matching
        // currentFragment.
        fragmentManager.beginTransaction().add(R.id.nav_host_fragment_activity_main,
                profileFragment,
                "3").hide(profileFragment).commit()

        fragmentManager.beginTransaction().add(R.id.nav_host_fragment_activity_main,
                searchFragment,
                "2").hide(searchFragment).commit()

        fragmentManager.beginTransaction().add(R.id.nav_host_fragment_activity_main,
                homeFragment,
                "1").commit()


        // Read only for logging; a missing key yields "0".
        var version: String = getSharedPreferences(PrefsNameProvider.prefsName(this), Context.MODE_PRIVATE)
                .getString(
                        "LEATEST_VER",
                        "0"
                )!!
        Log.d("lastver_",version)

        // The search icon opens the search tab.
        imageview_search.setOnClickListener(ClickHandler(this, 7))




    }

    override fun onResume() {
        super.onResume()

        // Dots are stripped to compare versions as integers, e.g. "6.1.4" becomes 614.
        val curVersion = "6.1.4"
        val curVerInt = Integer.parseInt(curVersion.replace("\\.".toRegex(), ""))

        // An empty saved version is skipped, since parsing an empty string would throw.
        if(getSharedPreferences(PrefsNameProvider.prefsName(this), Context.MODE_PRIVATE).
            getString("LEATEST_VER","0")!!!=""){
            var version: String? = getSharedPreferences(PrefsNameProvider.prefsName(this), Context.MODE_PRIVATE)
                .getString(
                    "LEATEST_VER",
                    "0"
                )
            // Here replace takes a plain string, not a regex, so each literal dot is removed, e.g.
            // a saved "6.2.0" becomes 620.
            val verInt = Integer.parseInt(version?.replace(".", "")!!)

            Log.d("ver_name",curVerInt.toString())

            Log.d("ver_name",verInt.toString())
            // With 614 against a saved 620 the check holds and the dialog is shown; equal or lower
            // saved versions show nothing.
            if (curVerInt <verInt) {
                val builder = UpdateDialog(this, UpdateChecker(this), getString(R.string.title_update), getString(R.string.txt_update),
                    getString(R.string.txt_agree))
                // Any exception from showing the dialog is swallowed, so a failed display leaves
                // the screen unchanged.
                try {
                    builder.show()
                }catch (e:Exception){}
            }
        }


    }



    /**
     * With CLICK_TO_OPEN_CONTACT false (also the default), the icon is always search_off. With it
     * true, the icon is search when active and search_red otherwise.
     */
    override fun updateSearchIcon(active: Boolean) {
        isSearchActive = active
        if (getSharedPreferences(
                        PrefsNameProvider.prefsName(this),
                        Context.MODE_PRIVATE
                )
                        .
                        getBoolean(
                                "CLICK_TO_OPEN_CONTACT",
                                false
                        )
        ){
            if (active){
                imageview_search.setImageResource(R.drawable.search)
            }else{
                imageview_search.setImageResource(R.drawable.search_red)
            }
        }else{
            imageview_search.setImageResource(R.drawable.search_off)

        }
    }


}
