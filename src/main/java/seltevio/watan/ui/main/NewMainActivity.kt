/*
 * Runs the main screen. It switches between government and commercial mode, loads classifications
 * and paged services into a list and a grid, and searches services by typed text or advanced
 * filters. A tapped service becomes a dial, link or store intent, or a contact dialog, depending
 * on a stored preference. HomeViewModel and SearchViewModel return LiveData, and many results go
 * to MainActivityObserver or MainActivityUpdater objects built with this activity, which act back
 * on its fields. isGovernment, page and the two filter fields are the shared state that decides
 * endpoints, colours and tap routing. onCreate sets the companion references and builds the
 * lateinit adapters, and onResume syncs the toggle and may offer an update dialog.
 */
package seltevio.watan.ui.main

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import seltevio.watan.R
import seltevio.watan.base.Status
import seltevio.watan.model.Announcement
import seltevio.watan.model.Classification
import seltevio.watan.model.ContactFilter
import seltevio.watan.model.Service
import seltevio.watan.model.ServiceResponse
import seltevio.watan.ui.activities.ActivitiesActivity
import seltevio.watan.ui.fav.FavoritesActivity
import seltevio.watan.ui.home.HomeViewModel
import seltevio.watan.ui.info.InfoActivity
import seltevio.watan.ui.search.SearchViewModel

import kotlinx.android.synthetic.main.activity_new_main.*

import java.util.Locale

import unnamed.ActivityAdapter
import unnamed.BaseActivity
import unnamed.ClassificationAdapter
import unnamed.ClassificationClickHandler
import androidx.core.content.ContextCompat
import unnamed.FilterListAdapter
import unnamed.FavoriteClickListener
import unnamed.MainActivityObserver
import unnamed.MainActivityUpdater
import unnamed.AdvancedSearchListener
import unnamed.MainPaginationListener
import unnamed.PrefsNameProvider
import unnamed.ServiceAdapter2
import unnamed.ServiceChangeListener
import unnamed.ServiceDialog
import unnamed.SearchResultsAdapter
import unnamed.UpdateDialog
import unnamed.applyBoldFont
import unnamed.applyFont
import unnamed.setAppLocale

/**
 * Receives advanced-search requests through onAdvancedSearch and favourite changes through
 * onServiceChanged; the companion fields let other code reach both interfaces on the current
 * instance.
 */
class NewMainActivity : BaseActivity(), AdvancedSearchListener, ServiceChangeListener {

    /**
     * Debounce pause in milliseconds after the last keystroke. It is passed as both the duration
     * and the tick interval of the search timer.
     */
    val delayMillis = 1200
    /**
     * The pending debounce timer. Each text change cancels it before scheduling a new one, so only
     * the timer from the last edit reaches onFinish.
     */
    var timer: CountDownTimer? = null
    /**
     * Read only by openServiceByFilter in this class; its value string picks the intent that
     * method fires.
     */
    var activeFilter: ContactFilter? = null
    /**
     * Set when a contact-type chip is tapped in setupContactFilters. Search-grid taps route by its
     * value, and a null value or "open" falls back to openService.
     */
    var selectedFilter: ContactFilter? = null
    /**
     * Assigned in setupContactFilters, and reassigned every time the mode buttons rebuild the
     * chips.
     */
    lateinit var contactsAdapter: FilterListAdapter
    lateinit var filtersAdapter: FilterListAdapter
    var allServices = ArrayList<Service>()
    var gridServices = ArrayList<Service>()
    var searchResults = ArrayList<Service>()
    var phoneServices = ArrayList<Service>()
    var appServices = ArrayList<Service>()
    val homeViewModel: HomeViewModel by viewModels()
    private val searchViewModel: SearchViewModel by viewModels()
    /**
     * lateinit, so it must be assigned before anything reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var announcement: Announcement
    /**
     * loadServices reads its id, so it must be assigned before loadServices runs.
     */
    lateinit var classification: Classification
    /**
     * Replaced with a new SearchResultsAdapter on every setupServices call. The chip listener
     * reaches it inside a try, so a chip tap before the first search does nothing instead of
     * crashing.
     */
    lateinit var adapter: SearchResultsAdapter
    lateinit var classificaionsAdapter: ClassificationAdapter
    /**
     * Both ServiceAdapter2 instances are created in onCreate. This one backs the vertical list
     * recyclerview_services, and the next one backs the three-column grid.
     */
    var servicesListAdapter: ServiceAdapter2? = null
    var contactServicesAdapter: ServiceAdapter2? = null
    var isRefreshing = false
    var isLoading = false
    /**
     * Page number sent with both the government and the commercial services request; it starts at
     * 1.
     */
    var page = 1
    var activitiesAdapter: ActivityAdapter? = null
    var isLoaded = true
    /**
     * Starts true, so the grid is visible first; the rel_grid click flips it and swaps which
     * RecyclerView is shown.
     */
    var isGridView = true
    /**
     * The mode flag. The two mode buttons set it. It chooses the services and classification
     * endpoints, the search setting string, the colours in applyLanguage and the empty-result
     * text.
     */
    var isGovernment = true
    var isActive = false
    /**
     * Holds the latest text. The timer's onFinish reads it when it fires, so the search uses the
     * text at that moment, not the text when the timer was scheduled.
     */
    var searchText = ""
    /**
     * These getters are evaluated on every access, so they always return the adapter currently
     * held in the backing field.
     */
    val bannerListener get() = servicesListAdapter
    val helpListener get() = contactServicesAdapter
    val loadingDialog get() = loadingMainDialog

    /**
     * onCreate overwrites these with the newest instance, so code elsewhere can call back into the
     * screen without holding a reference of its own.
     */
    companion object {
        var advancedSearchListener: AdvancedSearchListener? = null
        var serviceChangeListener: ServiceChangeListener? = null
        var instance: NewMainActivity? = null
    }

    /**
     * Only the id is sent to addFav. isFavorite just picks which toast to show, and nothing
     * happens on loading or error. Each call observes a fresh LiveData bound to this activity's
     * lifecycle.
     */
    fun updateFavorite(id: Int, isFavorite: Boolean) {
        homeViewModel.addFav(id).observe(this, Observer { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    if (isFavorite) {
                        Toast.makeText(this@NewMainActivity, getString(R.string.fav_added), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@NewMainActivity, getString(R.string.fav_removed), Toast.LENGTH_SHORT).show()
                    }
                }
                Status.LOADING -> { }
                Status.ERROR -> { }
            }
        })
    }

    /**
     * Appends the requested page to the lists; page is not advanced here.
     */
    fun loadNextServices(id: Int) {
        Log.d("getServicesNext", "getServicesNext")
        Log.d("getServicesNext_id", id.toString())
        Log.d("getServicesNext_page", page.toString())

        // Uses a different observer class and integer from loadServices for the same request; that
        // observer decides how the page's results are handled.
        servicesPage(id).observe(this, MainActivityObserver(this, 5))
    }

    /** The current page of a classification's services, government or commercial as the screen shows. */
    private fun servicesPage(id: Int) =
        if (isGovernment) homeViewModel.getGovServices(id, page) else homeViewModel.getCommServices(id, page)

    /** Loads the current page of the selected classification's services into the lists. */
    fun loadServices() {
        // A null classification id throws here before any request is made.
        servicesPage(classification.id!!.toInt()).observe(this, MainActivityUpdater(this, 4))
    }

    /**
     * Dismisses the loading dialog exposed through loadingDialog; the observers are the likely
     * callers, since nothing in this class calls it.
     */
    fun finishLoading() = loadingDialog.dismiss()

    /**
     * Chooses the intent from the service's one-click action. Unknown actions do nothing, and a null
     * id or contacts throws through the !! operators before any navigation happens.
     */
    fun openService(service: Service) {

        Log.d("aaaaaaaaaaaaa", service.serviceId.toString())
        Log.d("aaaaaaaaaaaaa", service.name.toString())
        // Each branch first reports the click, then starts an outside intent. Only the snapchat
        // branch catches a failed launch, so an ACTION_VIEW with no handler throws
        // ActivityNotFoundException in the others.
        when (service.oneClickAction) {
            "twitter" -> {

                // The click is reported before startActivity, so the count is sent even if the
                // launch then fails.
                logServiceClick(service.serviceId!!.toInt(), "twitter")

                val callIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(service.contacts!!.getTwitter())
                )

                startActivity(callIntent)
            }

            "phone" -> {

                logServiceClick(service.serviceId!!.toInt(), "phone")

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                val callIntent = Intent(Intent.ACTION_DIAL)

                callIntent.data = Uri.parse("tel:" + service.contacts!!.phone)

                startActivity(callIntent)
            }

            "snapchat" -> {

                logServiceClick(service.serviceId!!.toInt(), "snapchat")

                // setPackage limits the intent to one installed app. If that app is missing,
                // startActivity throws and the catch retries with no package so any handler can
                // open the link. The retry itself is not caught.
                try {

                    val snapchatMessageIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "${service.contacts!!.snapchat}"
                        )
                    )

                    snapchatMessageIntent.setPackage("com.snapchat.android")

                    startActivity(snapchatMessageIntent)
                }
                catch (e: Exception) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "${service.contacts!!.snapchat}"
                            )
                        )
                    )
                }

            }

            "android_app" -> {

                logServiceClick(service.serviceId!!.toInt(), "android_app")

                val appStoreIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(service.contacts!!.getAndroidApp())
                )

                startActivity(appStoreIntent)

            }

            "app" -> {

                // Handled like android_app, including the type string sent to logServiceClick, so
                // both actions are counted together.
                logServiceClick(service.serviceId!!.toInt(), "android_app")

                val appStoreIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(service.contacts!!.getAndroidApp())
                )

                startActivity(appStoreIntent)
            }

            "website" -> {

                logServiceClick(service.serviceId!!.toInt(), "website")

                val goToWebsiteIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(service.contacts!!.website)
                )

                startActivity(goToWebsiteIntent)
            }

        }
    }

    /**
     * Routes by the active filter instead of by the service's own action. A null filter becomes the
     * string "null", which matches no branch, so nothing opens.
     */
    fun openServiceByFilter(service: Service) {
        // Unlike openService, there is no "app" branch here. A filter value of "app" or "open"
        // therefore also opens nothing.
        when (activeFilter?.value.toString()) {
            "twitter" -> {

                logServiceClick(service.serviceId!!.toInt(), "twitter")

                val callIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(service.contacts!!.getTwitter())
                )

                startActivity(callIntent)
            }

            "phone" -> {

                logServiceClick(service.serviceId!!.toInt(), "phone")

                val callIntent = Intent(Intent.ACTION_DIAL)

                callIntent.data = Uri.parse("tel:" + service.contacts!!.phone)

                startActivity(callIntent)
            }

            "snapchat" -> {

                logServiceClick(service.serviceId!!.toInt(), "snapchat")

                try {

                    val snapchatMessageIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "${service.contacts!!.snapchat}"
                        )
                    )

                    snapchatMessageIntent.setPackage("com.snapchat.android")

                    startActivity(snapchatMessageIntent)
                }
                catch (e: Exception) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "${service.contacts!!.snapchat}"
                            )
                        )
                    )
                }

            }

            "android_app" -> {

                logServiceClick(service.serviceId!!.toInt(), "android_app")

                val appStoreIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(service.contacts!!.getAndroidApp())
                )

                startActivity(appStoreIntent)
            }

            "website" -> {

                logServiceClick(service.serviceId!!.toInt(), "website")

                val goToWebsiteIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(service.contacts!!.website)
                )

                startActivity(goToWebsiteIntent)

            }

        }
    }

    @SuppressLint("WrongConstant")
    fun openDrawer() {
        // START is the leading edge, so the drawer opens from the right when the layout is
        // right-to-left, as in Arabic.
        drawer_layout.openDrawer(GravityCompat.START)
    }

    /**
     * Builds a fresh three-column results adapter for each result set. A tap opens the contact
     * dialog when CLICK_TO_OPEN_CONTACT is on. Otherwise it routes by selectedFilter, or by the
     * service's own action when the filter is null or "open". Any exception while wiring the
     * adapter is swallowed, and the visibility switch below still runs.
     */
    fun setupServices(services: ArrayList<Service>) {

        try {
            val layoutManager = GridLayoutManager(this@NewMainActivity, 3)

            recyclerview_search.layoutManager = layoutManager
            adapter = SearchResultsAdapter(services, object : SearchResultsAdapter.Listener {

                override fun onServiceClick(service: Service) {

                    val sharedPrefs = this@NewMainActivity.getSharedPreferences(
                        PrefsNameProvider.getName(
                            this@NewMainActivity
                        ), MODE_PRIVATE
                    )

                    // The preference is read on every tap, so flipping the toggle takes effect
                    // without rebuilding the adapter.
                    if (!sharedPrefs.getBoolean("CLICK_TO_OPEN_CONTACT", false)) {
                        val filter = selectedFilter
                        // The local copy allows the null check to smart-cast; the when below reads
                        // selectedFilter again.
                        if (filter != null && filter.value.toString() != "open") {
                            when (selectedFilter?.value.toString()) {
                                "twitter" -> {
                                    logServiceClick(service.serviceId!!.toInt(), "twitter")
                                    startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse(service.contacts!!.getTwitter()))
                                    )
                                }

                                "phone" -> {
                                    logServiceClick(service.serviceId!!.toInt(), "phone")
                                    val callIntent = Intent(Intent.ACTION_DIAL)
                                    callIntent.data = Uri.parse("tel:" + service.contacts!!.phone)
                                    startActivity(callIntent)
                                }

                                "snapchat" -> {
                                    logServiceClick(service.serviceId!!.toInt(), "snapchat")
                                    try {
                                        val snapchatMessageIntent = Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("${service.contacts!!.snapchat}")
                                        )
                                        snapchatMessageIntent.setPackage("com.snapchat.android")
                                        startActivity(snapchatMessageIntent)
                                    } catch (e: Exception) {
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("${service.contacts!!.snapchat}")
                                            )
                                        )
                                    }
                                }

                                "android_app" -> {
                                    logServiceClick(service.serviceId!!.toInt(), "android_app")
                                    startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse(service.contacts!!.getAndroidApp()))
                                    )
                                }

                                "website" -> {
                                    logServiceClick(service.serviceId!!.toInt(), "website")
                                    startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse(service.contacts!!.website))
                                    )
                                }
                            }
                        } else {
                            openService(service)
                        }
                    } else {
                        setupContactDialog(service)
                    }
                }
            })

            recyclerview_search.adapter = adapter
            // The help button appears only once a results adapter has been attached.
            button_help.visibility = View.VISIBLE

        } catch (e: Exception) {

        }

        // An empty result hides the contact-type row and the grid and shows the empty text. With
        // zero services the user sees only textview_empty.
        if (services.size == 0) {
            lin_contact_type.visibility = View.GONE
            textview_empty.visibility = View.VISIBLE
            recyclerview_search.visibility = View.GONE
        }
        else {
            textview_empty.visibility = View.GONE
            recyclerview_search.visibility = View.VISIBLE
            lin_contact_type.visibility = View.VISIBLE
        }

    }

    /**
     * A null query is sent as the text "null", because toString is called on the nullable string.
     * Each call attaches a new observer. Only a SUCCESS with non-null data reaches setupServices,
     * and the data is cast to ServiceResponse, which throws if it is another type.
     */
    fun searchServices(query: String?) {

        val setting = if (isGovernment) "government" else "commercial"

        Log.d("search", setting)
        Log.d("search", query.toString())

        // Hides the activities list and the recent-searches panel before the request, so results
        // appear in their place.
        recyclerview_activities.visibility = View.GONE
        rel_searches.visibility = View.GONE

        searchViewModel.search(query.toString(), setting).observe(
            this@NewMainActivity,
            Observer { result ->
                when (result.status) {
                    Status.SUCCESS -> {
                        result.data?.let { setupServices((it as ServiceResponse).data) }
                    }
                    Status.LOADING -> { }
                    Status.ERROR -> { }
                }
            }
        )

    }

    /**
     * Sends the click counter as a side effect. The observer only logs the type and id when the
     * LiveData emits, and it is dropped with this activity's lifecycle.
     */
    fun logServiceClick(serviceId: Int, type: String) {

        homeViewModel.sendCounterClick(serviceId, type).observe(
            this, Observer { Log.d(type, serviceId.toString()) })

    }

    /**
     * Applies the locale, then relaunches the given activity's own intent. CLEAR_TASK together
     * with NEW_TASK replaces the whole task, so the new instance runs attachBaseContext and picks
     * up the stored language.
     */
    fun restartActivity(activity: AppCompatActivity, langCode: String) {
        setAppLocale(this, langCode)
        val intent = activity.intent
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Builds three chips: "open", preselected, then "phone" and "android_app". Both mode buttons
     * call it, so the chips are rebuilt with the current isGovernment each time the mode changes.
     */
    fun setupContactFilters() {
        val filters = ArrayList<ContactFilter>()

        var filter = ContactFilter()
        filter.name = resources.getString(R.string.direct_open)
        filter.value = "open"
        filter.selected = true
        filters.add(filter)

        filter = ContactFilter(
            getString(R.string.phone_numbers),
            "phone")
        filters.add(filter)

        filter = ContactFilter(
            getString(R.string.applications),
            "android_app")
        filters.add(filter)

        try {
            val layoutManager = LinearLayoutManager(
                this@NewMainActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            recyclerview_contact.layoutManager = layoutManager

            contactsAdapter = FilterListAdapter(
                filters,
                object : FilterListAdapter.OnFilterClickListener {
                    // Stores the chip for later taps and filters the current results right away.
                    // The try covers the case where no search has created adapter yet.
                    override fun onFilterClick(filter: ContactFilter) {
                        selectedFilter = filter
                        try {
                            adapter.applyFilter(filter)

                        } catch (e: Exception) {
                        }
                    }
                },
                isGovernment,
                this@NewMainActivity
            )

            recyclerview_contact.adapter = contactsAdapter

        } catch (e: Exception) {

        }

    }

    /**
     * Only "ar" takes the Arabic branch. Any other value, including the empty default read in
     * onCreate, is shown as English. The chosen language button is filled, the other is bordered,
     * and the colours follow isGovernment.
     */
    fun applyLanguage(lang: String) {

        if (lang == "ar") {
            // Turning sb_default through 180 degrees mirrors it for right-to-left text.
            sb_default.rotation = 180F
            imageview_tick_ar.visibility = View.VISIBLE
            textview_ar.setTextColor(resources.getColor(R.color.black2))

            imageview_tick_en.visibility = View.GONE

            if (isGovernment){
                rel_ar.setBackgroundResource(R.drawable.rounded_primary_fill)
                rel_ar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.green1)
                rel_en.setBackgroundResource(R.drawable.rounded_primary_bordered)
                textview_en.setTextColor(resources.getColor(R.color.primary))
            }
            else {
                rel_ar.setBackgroundResource(R.drawable.rounded_red_fill)
                rel_ar.backgroundTintList = ContextCompat.getColorStateList(this, R.color.red)
                rel_en.setBackgroundResource(R.drawable.rounded_red_bordered)
                textview_en.setTextColor(resources.getColor(R.color.red))
            }

        }
        else {
            sb_default.rotation = 0F
            imageview_tick_en.visibility = View.VISIBLE
            textview_en.setTextColor(resources.getColor(R.color.black2))

            imageview_tick_ar.visibility = View.GONE

            if (isGovernment){
                rel_ar.setBackgroundResource(R.drawable.rounded_primary_bordered)

                rel_en.setBackgroundResource(R.drawable.rounded_primary_fill)
                rel_en.backgroundTintList = ContextCompat.getColorStateList(this, R.color.green1)

                textview_ar.setTextColor(resources.getColor(R.color.primary))
            }
            else {
                rel_en.setBackgroundResource(R.drawable.rounded_red_fill)
                rel_en.backgroundTintList = ContextCompat.getColorStateList(this, R.color.red)
                rel_ar.setBackgroundResource(R.drawable.rounded_red_bordered)
                textview_ar.setTextColor(resources.getColor(R.color.red))
            }
        }
    }

    /**
     * Sends the search text and the two filter maps to advancedSearch, then shows results through
     * the same setupServices path as a text search. isGovernment is not sent with this request.
     */
    override fun onAdvancedSearch(
        search: String,
        intFilters: HashMap<String, Int>,
        stringFilters: HashMap<String, String>,
        filters: ArrayList<ContactFilter>
    ) {
        searchViewModel.advancedSearch(
            search, intFilters, stringFilters)
            .observe(this@NewMainActivity, Observer { result ->
                when (result.status) {
                    Status.SUCCESS -> {
                        result.data?.let { setupServices((it as ServiceResponse).data) }
                    }
                    Status.LOADING -> { }
                    Status.ERROR -> { }
                }
            })
    }

    /**
     * Reports a visit first; the empty observer still subscribes, which is what lets the request
     * run. Each dialog callback reports the click and then launches the matching intent. The show
     * call is wrapped in a try, so a failed show is swallowed.
     */
    fun setupContactDialog(service: Service) {

        homeViewModel.checkVisit(service.serviceId!!.toInt()).observe(this@NewMainActivity, Observer { })

        val dialog: Dialog = ServiceDialog(this@NewMainActivity, service,
            object : ServiceDialog.Listener {
                // contact is the number chosen in the dialog; it is dialled with ACTION_DIAL and
                // counted as "phone".
                override fun onContactAction(service: Service, contact: String) {

                    logServiceClick(
                        service.serviceId!!.toInt(),
                        "phone"
                    )

                    val callIntent = Intent(Intent.ACTION_DIAL)

                    callIntent.data = Uri.parse("tel:".plus(contact))

                    startActivity(callIntent)
                }

                override fun onFavoriteToggle(service: Service) {

                    // A service with no favourite flag counts as not a favourite. The toast reports
                    // the flag after the toggle, whatever addFav's result says.
                    updateFavorite(
                        service.serviceId!!.toInt(),
                        service.favorite != true
                    )

                }

                // The share callback is counted under "twitter" and opens the given contact link
                // with ACTION_VIEW.
                override fun onShareAction(service: Service, contact: String) {

                    logServiceClick(
                        service.serviceId!!.toInt(),
                        "twitter"
                    )

                    val callIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(contact)
                    )

                    startActivity(callIntent)

                }

                override fun onAppAction(service: Service, contact: String) {

                    logServiceClick(
                        service.serviceId!!.toInt(),
                        "android_app"
                    )

                    val appStoreIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(contact)
                    )

                    startActivity(appStoreIntent)
                }

                override fun onWebAction(service: Service, contact: String) {

                    logServiceClick(
                        service.serviceId!!.toInt(),
                        "website"
                    )

                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(contact)
                        )
                    )
                }

                // The same package-first launch with an open fallback as in openService; the link
                // comes from the service's snapchat contact.
                override fun onSocialAction(service: Service, contact: String) {

                    logServiceClick(
                        service.serviceId!!.toInt(),
                        "snapchat"
                    )

                    try {
                        val snapchatMessageIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "${service.contacts!!.snapchat}"
                            )
                        )

                        snapchatMessageIntent.setPackage("com.snapchat.android")

                        startActivity(snapchatMessageIntent)
                    }
                    catch (e: Exception) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "${service.contacts!!.snapchat}"
                                )
                            )
                        )
                    }
                }
            }
        )

        try {
            dialog.show()
        } catch (e: Exception) {

        }

    }

    /**
     * Runs before onCreate. It reads language_key, default "en", sets the default Locale and wraps
     * the base context with that locale, so every resource string loads in the chosen language. A
     * null context throws at the !! operator.
     */
    override fun attachBaseContext(context: Context?) {
        val sharedPrefs = context!!.getSharedPreferences(
            PrefsNameProvider.getName(context),
            MODE_PRIVATE
        )

        val lang = sharedPrefs.getString("language_key", "en")

        val locale = Locale(lang)
        Locale.setDefault(locale)

        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)

        val newContext = context.createConfigurationContext(config)
        super.attachBaseContext(newContext)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The chips' adapter keeps the listener it bound last, this screen's, in a static field.
        ClassificationAdapter.sListener = null
    }

    /**
     * setContentView must come before any synthetic view access. LiveData delivers to a lifecycle
     * owner only once it is started, after onCreate returns. That is why results from
     * registerDevice and the classification request cannot arrive before the service adapters at
     * the end of this method exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_main)

        supportActionBar?.hide()

        homeViewModel.getSettings().observe(this@NewMainActivity, Observer { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    result.data?.let {
                        // Stores the server's Android version under LEATEST_VER; onResume compares
                        // it with the built-in version.
                        getSharedPreferences(PrefsNameProvider.getName(this), MODE_PRIVATE).edit()
                            .putString("LEATEST_VER", it.androidVersion)
                            .apply()
                    }
                }
                Status.LOADING -> { }
                Status.ERROR -> { }
            }
        })

        // ANDROID_ID is a per-device identifier; it is registered together with the SDK level as a
        // string.
        val mAndroidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        val apiVersion = Build.VERSION.SDK_INT.toString()

        homeViewModel.registerDevice(mAndroidId, apiVersion).observe(this, MainActivityUpdater(this, 0))

        // Makes this instance the target of the static callbacks; a later onCreate replaces it.
        advancedSearchListener = this
        serviceChangeListener = this
        instance = this

        button_gov.applyFont(this)
        button_comm.applyFont(this)
        textview_close_search.applyFont(this)
        edittext_search.applyBoldFont(this)
        button_help.applyBoldFont(this)

        textview_empty.applyFont(this)
        textview_empty_serv.applyFont(this)
        textview_contact.applyFont(this)
        textview_en.applyFont(this)
        textview_ar.applyFont(this)
        textview_about_us.applyFont(this)
        textview_my_page.applyFont(this)
        textview_my_activities.applyFont(this)

        textview_title.applyBoldFont(this)
        buttton_share.applyBoldFont(this)
        textview_share_app.applyBoldFont(this)
        textview_delete_all.applyBoldFont(this)
        textview_old_searches.applyBoldFont(this)
        textview_search.applyFont(this)

        // Only hides the recent-searches panel; nothing is deleted here.
        textview_delete_all.setOnClickListener {
            rel_searches.visibility = View.GONE
        }

        lin_my_page.setOnClickListener {
            val goToFavs = Intent(applicationContext, FavoritesActivity::class.java)
            startActivity(goToFavs)
        }

        lin_my_activities.setOnClickListener {
            val goToActivities = Intent(applicationContext, ActivitiesActivity::class.java)
            startActivity(goToActivities)
        }

        if (isGridView) {
            imageview_grid.setImageResource(R.drawable.ic_linier)
        }
        else {
            imageview_grid.setImageResource(R.drawable.ic_linier)
        }

        val sharedPrefs = this.getSharedPreferences(
            PrefsNameProvider.getName(
                this
            ), MODE_PRIVATE
        )
        // isChecked is set before the change listener is attached below, so this initial sync
        // neither fires the listener nor writes the preference back.
        sb_default.isChecked = sharedPrefs.getBoolean("CLICK_TO_OPEN_CONTACT", false)

        if (sharedPrefs.getBoolean("CLICK_TO_OPEN_CONTACT", false)) {
            sb_default.setThumbColor(ContextCompat.getColorStateList(this, R.color.green1))
            sb_default.setBackColor(ContextCompat.getColorStateList(this, R.color.green3))
        }
        else {
            sb_default.setThumbColor(ContextCompat.getColorStateList(this, R.color.white))
            sb_default.setBackColor(ContextCompat.getColorStateList(this, R.color.grey1))
        }

        // Recolours the toggle and stores the new state. setupServices' tap handler reads the
        // stored state, so the next result tap uses it.
        sb_default.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                sb_default.setThumbColor(ContextCompat.getColorStateList(this, R.color.green1))
                sb_default.setBackColor(ContextCompat.getColorStateList(this, R.color.green3))
            }
            else {
                sb_default.setThumbColor(ContextCompat.getColorStateList(this, R.color.white))
                sb_default.setBackColor(ContextCompat.getColorStateList(this, R.color.grey1))
            }

            getSharedPreferences(PrefsNameProvider.getName(this), MODE_PRIVATE).edit()
                .putBoolean("CLICK_TO_OPEN_CONTACT", isChecked)
                .apply()
        }

        buttton_share.setOnClickListener {
            val shareMessage = getString(R.string.share_message)

            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            // createChooser always shows the app picker, even when a default app for text/plain
            // exists.
            startActivity(Intent.createChooser(intent, "choose one"))
        }

        // Opens the app_domain link in whatever app handles it.
        fab.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_domain))))
        }

        lin_about_us.setOnClickListener {

            val goToAboutUs = Intent(
                applicationContext,
                InfoActivity::class.java
            )
            startActivity(goToAboutUs)

        }

        imageview_menu.setOnClickListener {
            openDrawer()
        }

        // The announcement result goes to the observer with integer 3, which handles it in this
        // activity.
        homeViewModel.getAnnouncement().observe(
            this@NewMainActivity, MainActivityObserver(this@NewMainActivity, 3))

        // Switches the screen into recent-search mode by hiding results and empty texts and
        // showing the search panel.
        imageview_search.setOnClickListener {
            lin_contact_type.visibility = View.GONE
            recyclerview_search.visibility = View.GONE
            textview_empty.visibility = View.GONE
            textview_empty_serv.visibility = View.GONE
            textview_search.visibility = View.VISIBLE
            rel_searches.visibility = View.VISIBLE
        }

        // LANGUAGE is a separate key from language_key. Both are written together by the language
        // buttons; this one drives only applyLanguage.
        val selectedLang = getSharedPreferences(
            PrefsNameProvider.getName(this), MODE_PRIVATE)
            .getString("LANGUAGE", "")
        applyLanguage(selectedLang!!)

        // Both keys are written before the restart, so the new instance's attachBaseContext reads
        // the new language. applyLanguage updates the visible buttons until the relaunch happens.
        rel_ar.setOnClickListener {
            getSharedPreferences(PrefsNameProvider.getName(this), MODE_PRIVATE).edit()
                .putString("LANGUAGE", "ar")
                .putString("language_key", "ar")
                .apply()

            applyLanguage("ar")

            restartActivity(this@NewMainActivity, "ar")
        }
        rel_en.setOnClickListener {
            getSharedPreferences(PrefsNameProvider.getName(this), MODE_PRIVATE).edit()
                .putString("LANGUAGE", "en")
                .putString("language_key", "en")
                .apply()

            applyLanguage("en")

            restartActivity(this@NewMainActivity, "en")
        }

        // isGovernment is set before setupContactFilters, so the rebuilt chips get the commercial
        // mode; then commercial classifications are requested.
        button_comm.setOnClickListener {

            isGovernment = false

            button_gov.setBackgroundResource(R.drawable.rounded_red_bordered)
            button_comm.setBackgroundResource(R.drawable.rounded_red_fill)
            textview_about_us.setTextColor(resources.getColor(R.color.red))
            textview_empty.text = getString(R.string.text_empty_comm)

            setupContactFilters()
            homeViewModel.getCommercialClassifications().observe(this, MainActivityUpdater(this, 2))
        }

        button_gov.setOnClickListener {

            isGovernment = true

            button_gov.setBackgroundResource(R.drawable.rounded_green_fill)
            button_comm.setBackgroundResource(R.drawable.rounded_red_bordered)
            textview_about_us.setTextColor(resources.getColor(R.color.green2))
            textview_empty.text = getString(R.string.text_empty_gov)

            setupContactFilters()
            homeViewModel.getClassifications().observe(this, MainActivityUpdater(this, 2))
        }
        // Runs the government handler once, so the screen starts in government mode with its chips
        // and classifications loaded.
        button_gov.callOnClick()

        // Leaves search mode by clearing the text and focus and restoring the contact label. The
        // result grid is left as it is.
        textview_close_search.setOnClickListener {

            if (isGovernment) {
                textview_empty.text = getString(R.string.text_empty_gov)
            } else {
                textview_empty.text = getString(R.string.text_empty_comm)
            }

            edittext_search.text.clear()
            edittext_search.clearFocus()
            imageview_clear_search.visibility = View.GONE
            textview_close_search.visibility = View.GONE
            textview_search.visibility = View.GONE
            rel_searches.visibility = View.GONE
            textview_contact.visibility = View.VISIBLE
        }

        // Clears the text and runs searchServices with an empty query. Clearing the text also
        // fires afterTextChanged, which cancels any pending timer.
        imageview_clear_search.setOnClickListener {

            edittext_search.text.clear()

            searchServices("")
            imageview_clear_search.visibility = View.GONE

            textview_search.visibility = View.GONE
            rel_searches.visibility = View.GONE
        }

        // The keyboard's search action searches at once and returns true to consume the event;
        // other actions fall through.
        edittext_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchServices(edittext_search.text.toString())
                true
            } else {
                false
            }
        }

        // On focus the close label replaces the contact label. On losing focus, empty text
        // restores the label, while non-empty text shows the clear icon.
        edittext_search.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                textview_close_search.visibility = View.VISIBLE
                textview_contact.visibility = View.GONE
            } else {
                if (edittext_search.text.isNullOrEmpty()) {
                    textview_close_search.visibility = View.GONE
                    textview_contact.visibility = View.VISIBLE
                } else {
                    imageview_clear_search.visibility = View.VISIBLE
                }
            }
        }

        edittext_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            // Example: "a" then "b" typed quickly. The edit for "a" starts a timer, the edit for
            // "b" cancels it and starts another, and 1200 ms later searchServices("ab") runs.
            // Emptying the field cancels the timer and no search runs.
            override fun afterTextChanged(s: Editable?) {
                searchText = s.toString()
                timer?.cancel()

                if (searchText.isEmpty()) {
                    imageview_clear_search.visibility = View.GONE
                } else {
                    imageview_clear_search.visibility = View.VISIBLE

                    // Waits for typing to pause before searching
                    timer = object : CountDownTimer(delayMillis.toLong(), delayMillis.toLong()) {
                        override fun onTick(millisUntilFinished: Long) { }

                        override fun onFinish() {
                            searchServices(searchText)
                        }
                    }.start()
                }
            }
        })

        // Toggles the help list. The button background returns to the mode colour when the list
        // closes and switches to the bordered style while it is open.
        button_help.setOnClickListener {
            if (recycler_help.visibility == View.VISIBLE) {
                recycler_help.visibility = View.GONE
                if (isGovernment) {
                    button_help.setBackgroundResource(R.drawable.rounded_green_fill)
                } else {
                    button_help.setBackgroundResource(R.drawable.rounded_red_fill)
                }
            } else {
                recycler_help.visibility = View.VISIBLE
                button_help.setBackgroundResource(R.drawable.rounded_white_green_border)
            }
        }

        val layoutManager = LinearLayoutManager(
            this@NewMainActivity,
            LinearLayoutManager.VERTICAL, false
        )

        // Opening an activity shows the contact dialog for its service, and a null service throws
        // there. The delete callback opens the app_x_url link.
        activitiesAdapter = ActivityAdapter(
            object : ActivityAdapter.OpenListener { override fun onOpen(activity: seltevio.watan.model.Activity) {
                setupContactDialog(activity.activityType.service!!)
            } },
            object : ActivityAdapter.DeleteListener { override fun onDelete(activity: seltevio.watan.model.Activity) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_x_url))))
            } }
        )
        recyclerview_activities.layoutManager = layoutManager
        recyclerview_activities.adapter = activitiesAdapter

        // Back in search mode closes the search instead of finishing the activity.
        onBackPressedDispatcher.addCallback(this@NewMainActivity) {
            if (textview_close_search.visibility == View.VISIBLE) {
                textview_close_search.callOnClick()
            }
            else {
                finish()
            }
        }

        servicesListAdapter = ServiceAdapter2(ClassificationClickHandler(this, 1), FavoriteClickListener(this, 1))
        contactServicesAdapter = ServiceAdapter2(ClassificationClickHandler(this, 1), FavoriteClickListener(this, 1))
        recyclerview_services.layoutManager = LinearLayoutManager(this)
        recyclerview_services.adapter = servicesListAdapter
        // GridLayoutManager extends LinearLayoutManager, so the same cast and pagination listener
        // work for both lists.
        recyclerview_services.addOnScrollListener(MainPaginationListener(recyclerview_services.layoutManager as LinearLayoutManager, this))
        recyclerview_services_grid.layoutManager = GridLayoutManager(this, 3)
        recyclerview_services_grid.adapter = contactServicesAdapter
        recyclerview_services_grid.addOnScrollListener(MainPaginationListener(recyclerview_services_grid.layoutManager as LinearLayoutManager, this))

        // Only one of the two service lists is visible at a time; both keep their adapters and
        // data.
        if (isGridView){
            recyclerview_services.visibility = View.GONE
            recyclerview_services_grid.visibility = View.VISIBLE
        }
        else {
            recyclerview_services.visibility = View.VISIBLE
            recyclerview_services_grid.visibility = View.GONE
        }

        rel_grid.setOnClickListener {

            isGridView = !isGridView

            if (isGridView) {
                recyclerview_services.visibility = View.GONE
                recyclerview_services_grid.visibility = View.VISIBLE
            }
            else {
                recyclerview_services.visibility = View.VISIBLE
                recyclerview_services_grid.visibility = View.GONE
            }

        }

    }

    /**
     * Re-reads CLICK_TO_OPEN_CONTACT in case another screen changed it, and recolours the toggle
     * to match. Any exception in this sync is swallowed.
     */
    override fun onResume() {
        super.onResume()

        try {

            if (getSharedPreferences(
                    PrefsNameProvider.getName(this),
                    MODE_PRIVATE
                ).getBoolean("CLICK_TO_OPEN_CONTACT", false)) {
                sb_default.setThumbColor(ContextCompat.getColorStateList(this, R.color.green1))
                sb_default.setBackColor(ContextCompat.getColorStateList(this, R.color.green3))
            }
            else {
                sb_default.setThumbColor(ContextCompat.getColorStateList(this, R.color.white))
                sb_default.setBackColor(ContextCompat.getColorStateList(this, R.color.grey1))
            }

            // isChecked is written only when it differs, because writing it fires the change
            // listener, which stores the value again.
            if (sb_default.isChecked != getSharedPreferences(
                    PrefsNameProvider.getName(this),
                    MODE_PRIVATE
                ).getBoolean("CLICK_TO_OPEN_CONTACT", false)){
                sb_default.isChecked =
                    getSharedPreferences(
                        PrefsNameProvider.getName(this),
                        MODE_PRIVATE
                    ).getBoolean("CLICK_TO_OPEN_CONTACT", false)
            }

        } catch (e: Exception) {

        }

        // Versions are compared as plain numbers with the dots removed
        val currentVer = "6.1.4".replace(Regex("\\."), "").toInt()

        // Example: the built-in "6.1.4" becomes 614. A stored "6.2.0" becomes 620, which is
        // larger, so the update dialog appears. The default "0" gives 0 and shows nothing, and an
        // empty string is skipped because "".toInt() would throw.
        if (getSharedPreferences(
                PrefsNameProvider.getName(this),
                MODE_PRIVATE
            ).getString("LEATEST_VER", "0")!! != ""){

            val lastestVer = getSharedPreferences(
                PrefsNameProvider.getName(this),
                MODE_PRIVATE
            ).getString("LEATEST_VER", "0")!!.replace(".", "").toInt()

            Log.d("ver_name", currentVer.toString())
            Log.d("ver_name", lastestVer.toString())

            if (currentVer < lastestVer){
                // The dialog's action opens the app_x_url link. The check repeats on every resume,
                // so the dialog returns each time while the stored version is higher.
                val update: Dialog = UpdateDialog(
                    this@NewMainActivity,
                    {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_x_url))))
                    },
                    getString(R.string.title_update),
                    getString(R.string.txt_update),
                    getString(R.string.txt_agree)
                )

                try {
                    update.show()
                } catch (e: Exception) {

                }
            }
        }

    }

    /**
     * Clears the favourite for the id in both service adapters. Each call has its own try, so a
     * failure in the first, such as a null adapter, does not skip the second.
     */
    override fun onServiceChanged(id: String) {
        try {
            servicesListAdapter!!.clearFavoriteById(id)
        } catch (e: Exception) {
        }

        try {
            contactServicesAdapter!!.clearFavoriteById(id)
        } catch (e: Exception) {
        }
    }


}
