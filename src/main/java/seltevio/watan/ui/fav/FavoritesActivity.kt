package seltevio.watan.ui.fav

import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import seltevio.watan.R
import seltevio.watan.base.Status
import seltevio.watan.model.ContactFilter

import com.kyleduo.switchbutton.SwitchButton

import unnamed.BaseActivity
import androidx.core.content.ContextCompat
import unnamed.ContactFilterListener
import unnamed.FilterListAdapter
import unnamed.DispatchingCallback
import unnamed.FavoriteChangeHandler
import unnamed.FavoritesActionListener
import unnamed.PrefsNameProvider
import unnamed.ServiceDialog
import unnamed.ServicesAdapter
import unnamed.SettingsToggleListener
import unnamed.VisitResultObserver

class FavoritesActivity : BaseActivity() {


    private val viewModel: FavoritesViewModel by viewModels()


    lateinit var adapter: ServicesAdapter

    lateinit var contactsAdapter: FilterListAdapter

    var contactFilter: ContactFilter? = null

    /**
    * Called when the activity is first created.
    */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)

        supportActionBar?.hide()

        val sp = getSharedPreferences(PrefsNameProvider.getPrefsName(this), MODE_PRIVATE)
        val PREF_LANGUAGE = sp.getString("LANGUAGE", "")!!
        // Only "en" flips the back arrow; a missing key gives an empty string, so the arrow keeps
        // its default direction.
        if(PREF_LANGUAGE=="en"){
            findViewById<ImageView>(R.id.imageview_back).rotation = 180F
        }
        findViewById<ImageView>(R.id.imageview_back).setOnClickListener {
            finish()
        }

        // get contact open pref
        val sp2 = getSharedPreferences(PrefsNameProvider.getPrefsName(this), MODE_PRIVATE)
        val PREF_CONTACT_OPEN = sp2.getBoolean("CLICK_TO_OPEN_CONTACT", false)
        // Colors are set by hand from the saved value because they mark the on and off state;
        // onResume repeats this so a change made elsewhere shows on return.
        if (PREF_CONTACT_OPEN){
            findViewById<SwitchButton>(R.id.sb_default).setThumbColor(ContextCompat.getColorStateList(this,R.color.green1))
            findViewById<SwitchButton>(R.id.sb_default).setBackColor(ContextCompat.getColorStateList(this,R.color.green3))
        }else{
            findViewById<SwitchButton>(R.id.sb_default).setThumbColor(ContextCompat.getColorStateList(this,R.color.white))
            findViewById<SwitchButton>(R.id.sb_default).setBackColor(ContextCompat.getColorStateList(this,R.color.grey1))
        }
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not fire the toggle listener.
        findViewById<SwitchButton>(R.id.sb_default).isChecked = sp2.getBoolean("CLICK_TO_OPEN_CONTACT", false)
        findViewById<SwitchButton>(R.id.sb_default).setOnCheckedChangeListener(SettingsToggleListener(this, 1))

        // The dialog is dismissed only on success or error of the profile load, so it stays up
        // while the request is loading.
        try {
            loadingMainDialog.show()
        }catch (e: Exception){}

        // create ad contact filter object
        val items: MutableList<ContactFilter> =
            mutableListOf()

        // The "open" filter is the only one marked selected at start, but contactFilter stays null
        // until the user taps a filter.
        val openItem = ContactFilter()
        openItem.name = resources.getString(R.string.direct_open)
        openItem.value = "open"
        openItem.selected = true
        items.add(openItem)

        items.add(ContactFilter(getString(R.string.phone_numbers),"phone"))
        items.add(ContactFilter(getString(R.string.applications), "android_app"))

        // setup the contact adapter
        try {
            val layoutManager2 = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.recyclerview_contact).layoutManager = layoutManager2
            contactsAdapter = FilterListAdapter(ArrayList(items), ContactFilterListener {
                contactFilter = it
                adapter.filterServices(it)
            }, true, this)
            findViewById<RecyclerView>(R.id.recyclerview_contact).adapter = contactsAdapter
        }catch (e: Exception){}

        // setup the services adapter
        findViewById<RecyclerView>(R.id.recyclerview_fav).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // A service with a url is counted as "service", anything else as "bot"; a null id
        // throws before the request is sent.
        adapter = ServicesAdapter(ServiceClickListener {
            if(it.url!=null){
                sendCounterClick(it.serviceId!!.toInt(), "service")
            }else{
                sendCounterClick(it.serviceId!!.toInt(), "bot")
            }
            // The row opens the service's card with this screen's card listener; the visit is sent.
            viewModel.checkVisit(it.serviceId!!.toInt()).observe(this, VisitResultObserver(0))
            ServiceDialog(this, it, FavoritesActionListener(this)).show()
        })

        findViewById<RecyclerView>(R.id.recyclerview_fav).adapter = adapter

        // load profile
        loadProfile()

        findViewById<TextView>(R.id.textview_title).typeface =
            Typeface.createFromAsset(assets, "fonts/CairoBold700.ttf")

        findViewById<TextView>(R.id.textview_make_page).typeface =
            Typeface.createFromAsset(assets, "fonts/CairoSemiBold600.ttf")

    }

    override fun onResume() {
        super.onResume()
        // refresh the switch colors, the setting may have changed elsewhere
        try {
            val sp = getSharedPreferences(PrefsNameProvider.getPrefsName(this), MODE_PRIVATE)
            if (sp.getBoolean("CLICK_TO_OPEN_CONTACT", false)){
                findViewById<SwitchButton>(R.id.sb_default).setThumbColor(ContextCompat.getColorStateList(this,R.color.green1))
                findViewById<SwitchButton>(R.id.sb_default).setBackColor(ContextCompat.getColorStateList(this,R.color.green3))
            }else{
                findViewById<SwitchButton>(R.id.sb_default).setThumbColor(ContextCompat.getColorStateList(this,R.color.white))
                findViewById<SwitchButton>(R.id.sb_default).setBackColor(ContextCompat.getColorStateList(this,R.color.grey1))
            }
        }catch (e: Exception){}
    }

    /**
     * Loads the profile and fills the favorites list.
     */
    fun loadProfile() {
        // Every call adds a new observer on a fresh LiveData tied to this activity, so repeated
        // reloads from addFavorite keep earlier observers alive until the activity is destroyed.
        // The favourites replace the list and the chosen contact filter applies (DispatchingCallback
        // kind 1); the dialog is dismissed on success or error.
        viewModel.getProfile().observe(this, DispatchingCallback(this, 1))
    }


    /**
     * Sends counter click to server
     */
    fun sendCounterClick(itemId: Int, type: String) {
        // The result is ignored in every state; the call only records the click on the server.
        viewModel.sendCounterClick(itemId, type).observe(this) {
            when(it.status) {
                Status.LOADING -> {
                    // Currently loading data.
                }
                Status.SUCCESS -> {

                }
                Status.ERROR -> {

                }
            }
        }
    }

    companion object {

        /**
         * Static helper so other screens can add a favorite through this activity's view model;
         * the observer lives as long as the given activity.
         */
        fun addFavorite(serviceId: Int, activity: FavoritesActivity, added: Boolean) {
            val viewModel = activity.viewModel

            // added is the flag after the toggle (true: added); the handler toasts it, clears the
            // main screen's heart and reloads the list.
            viewModel.addFav(serviceId).observe(activity, FavoriteChangeHandler(serviceId, activity, added))
        }
    }

}
