/*
 * Drives the home screen: government or commercial sections, a row of classification chips, a
 * paged list of services for the chosen chip, and a search mode with a results grid and a
 * contact-type filter. applySections, showClassifications and showSearchResults take lists of
 * sections, classifications and services and render them. updateFavorites places a favorites chip
 * and then clicks whichever chip is selected, which resets paging through resetServices and fills
 * recyclerview_services. The fields page, isLoadingPage and isLastPage are shared with the
 * pagination listener that resetServices attaches. Tapping a service opens ServiceDialog, or, when
 * a contact filter is active in search, launches that channel directly, recording each click
 * through homeViewModel.
 */
package seltevio.watan.ui.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import seltevio.watan.R
import seltevio.watan.model.Announcement
import seltevio.watan.model.Classification
import seltevio.watan.model.ContactFilter
import seltevio.watan.model.Section
import seltevio.watan.model.Service
import seltevio.watan.model.ServiceResponse
import seltevio.watan.ui.search.SearchViewModel
import seltevio.watan.utils.PrefUtils

import dagger.hilt.android.AndroidEntryPoint

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_home.*

import unnamed.AdvancedSearchListener
import unnamed.ClassificationAdapter
import unnamed.ClassificationClickHandler
import unnamed.FilterListAdapter
import unnamed.FavoriteClickListener
import unnamed.ResultCallback
import unnamed.FontUtils
import unnamed.HomeButtonClickListener
import unnamed.HomeDelayedTask
import unnamed.HomeFragmentClickListener
import unnamed.HomeObserver
import unnamed.HomeRefreshListener
import unnamed.HomeFragmentObserver
import unnamed.LoadingDialog
import unnamed.EditorActionListener
import unnamed.SearchFocusListener
import unnamed.SearchTextWatcher
import unnamed.ServiceDialog
import unnamed.ServiceAdapter2
import unnamed.SearchResultsAdapter

/**
 * Serves both as the target of advanced searches and as the refresh target that the companion's
 * current field points to.
 */
@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(), AdvancedSearchListener, HomeRefreshListener {

    /**
     * Both view models are obtained through viewModels(), so they are scoped to this fragment and
     * outlive a recreated view.
     */
    val homeViewModel: HomeViewModel by viewModels()

    private val searchViewModel: SearchViewModel by viewModels()

    /**
     * Page number for the services pagination; resetServices and a chip click set it back to 1 and
     * clear isLoadingPage and isLastPage with it.
     */
    var page = 1
    var currentSearch = ""
    /**
     * Assigned only in showSearchResults; until then the contact filter's applyFilter call throws,
     * and the exception is caught there.
     */
    lateinit var adapter: SearchResultsAdapter

    var isLoadingPage = false
    var isLastPage = false
    /**
     * Read by resetServices: true lays recyclerview_services out as a three-column grid, false as
     * a vertical list.
     */
    var gridMode = false
    /**
     * Chooses between government and commercial data for loadHome, searchServices, the cached
     * sections and the contact filter adapter.
     */
    var isGovernment = true
    var classification: Classification? = null
    lateinit var classificaionsAdapter: ClassificationAdapter
    lateinit var loadingDialog: LoadingDialog
    /**
     * Services of the favorites section as last found by updateFavorites; the value is kept
     * between calls, so a section list without that section reuses the earlier services.
     */
    var serviceResponse: ServiceResponse? = null
    var announcement: Announcement? = null
    var isFiltered: Boolean = false
    val searchDelayMillis = 1200
    var countDownTimer: CountDownTimer? = null
    /**
     * setupContactFilters replaces this list and puts the "all" entry at index 0, which the search
     * results click handler relies on.
     */
    var contactFilters = ArrayList<ContactFilter>()
    var servicesAdapter: ServiceAdapter2? = null
    // The pages of a classification's services, as the pagination listener loads them.
    val servicesPageObserver = HomeObserver(this, 4)

    /**
     * Sends a click counter for the service number, with action naming the channel, such as
     * "phone" or "website"; the result is observed with an empty observer and is not used.
     */
    fun recordServiceClick(serviceNumber: Int, action: String) {
        homeViewModel.sendCounterClick(serviceNumber, action).observe(viewLifecycleOwner) { }
    }

    /**
     * Returns the services list to a fresh first page: it scrolls to the top, clears the paging
     * state, builds a layout manager from gridMode and detaches the old adapter so the caller can
     * attach a new one. enablePagination goes to the new HomePaginationListener, and a chip click
     * passes false for commercial classifications. Each scroll call is wrapped in its own try, so
     * one failing view does not stop the rest of the reset.
     */
    fun resetServices(
        fragment: HomeFragment,
        enablePagination: Boolean,
    ) {
        try {
            fragment.recyclerview_services.scrollToPosition(0)
        } catch (_: Exception) {
        }
        try {
            fragment.scrollview_home.scrollTo(0, 0)
        } catch (_: Exception) {
        }
        fragment.page = 1
        fragment.isLastPage = false
        fragment.isLoadingPage = false

        val layoutManager: RecyclerView.LayoutManager =
            if (fragment.gridMode) GridLayoutManager(fragment.requireContext(), 3)
            else LinearLayoutManager(fragment.requireContext(), RecyclerView.VERTICAL, false)

        fragment.recyclerview_services.layoutManager = layoutManager

        // Cleared so no items from the previous classification stay visible before the caller sets
        // the new adapter.
        fragment.recyclerview_services.adapter = null

        // GridLayoutManager extends LinearLayoutManager, so this cast holds in both the grid and
        // the list mode.
        fragment.recyclerview_services
            .addOnScrollListener(
                HomePaginationListener(
                    layoutManager as LinearLayoutManager,
                    fragment,
                    enablePagination
                )
            )

        // Scrolled again after the new layout manager is attached, because the scroll calls above
        // acted on the previous one.
        try {
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        } catch (_: Exception) {
        }

        try {
            fragment.recyclerview_services.scrollToPosition(0)
        } catch (_: Exception) {
        }
    }

    /**
     * Hides the soft keyboard through the view's window token; it does nothing when the view or
     * the host activity is not present.
     */
    fun hideKeyboard() {
        val rootView = view
        if (rootView != null) {
            val hostActivity = activity
            if (hostActivity != null) {
                val inputMethodManager =
                    hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(rootView.windowToken, 0)
            }
        }
    }

    /**
     * Reloads the home data and then closes any open search by running the close button's click
     * handler; a failure in either step is caught so the other still runs.
     */
    override fun onRefresh() {
        try {
            loadHome()
        } catch (_: Exception) {
        }
        try {
            textview_close_search.callOnClick()
        } catch (_: Exception) {
        }
    }

    /**
     * loadingDialog is created in onViewCreated, so an earlier call throws, and the exception is
     * caught here.
     */
    fun dismissLoading() {
        try {
            loadingDialog.dismiss()
        } catch (_: Exception) {
        }
    }

    /**
     * Logs the query and both filter maps, then runs the advanced search and sends the result to a
     * HomeObserver built with this fragment.
     */
    override fun onAdvancedSearch(
        search: String,
        intFilters: HashMap<String, Int>,
        stringFilters: HashMap<String, String>,
        filters: ArrayList<ContactFilter>
    ) {
        Log.d("onAdvancedSearch", search)
        Log.d("onAdvancedSearch", intFilters.toString())
        Log.d("onAdvancedSearch", stringFilters.toString())
        searchViewModel.advancedSearch(search, intFilters, stringFilters)
            .observe(viewLifecycleOwner, HomeObserver(this, 1))
    }

    /**
     * Sections cached in PrefUtils are shown first, when any exist, so favorites appear before the
     * network answers. The request and its observer then depend on isGovernment: getHome with
     * HomeObserver, or getHomeCommercial with HomeFragmentObserver.
     */
    fun loadHome() {
        if (isGovernment) {
            if (PrefUtils.getGovernmentSections(requireContext()).size > 0) {
                updateFavorites(PrefUtils.getGovernmentSections(requireContext()))
            }
        } else {
            if (PrefUtils.getCommercialSections(requireContext()).size > 0) {
                updateFavorites(PrefUtils.getCommercialSections(requireContext()))
            }
        }
        try {
            if (isGovernment) {
                homeViewModel.getHome().observe(viewLifecycleOwner, HomeObserver(this, 0))
            } else {
                homeViewModel.getHomeCommercial().observe(viewLifecycleOwner, HomeFragmentObserver(this, 0))
            }
        } catch (_: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Publishes this instance in the companion so other classes can reach it as a
        // HomeRefreshListener.
        current = this
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The chips' adapter keeps the listener it bound last, this fragment's, in a static field.
        ClassificationAdapter.sListener = null
    }

    override fun onResume() {
        super.onResume()
        Log.d("kyfecycle", "onResume")
    }

    /**
     * Sets the fonts, wires the header, search, help and grid controls, and starts the
     * announcement request. loadingDialog is created here, so any dismissLoading call before this
     * point is caught as an exception.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FontUtils.setPrimaryFont(button_gov, requireContext())
        FontUtils.setPrimaryFont(button_comm, requireContext())
        FontUtils.setPrimaryFont(textview_close_search, requireContext())
        FontUtils.setSecondaryFont(edittext_search, requireContext())
        FontUtils.setSecondaryFont(button_help, requireContext())
        FontUtils.setPrimaryFont(textview_empty, requireContext())
        FontUtils.setPrimaryFont(textview_empty_serv, requireContext())
        FontUtils.setPrimaryFont(textview_contact, requireContext())
        homeViewModel.getAnnouncement().observe(viewLifecycleOwner, HomeFragmentObserver(this, 1))
        loadingDialog = LoadingDialog(requireContext())
        button_comm.setOnClickListener(HomeButtonClickListener(this, 1))
        button_gov.setOnClickListener(HomeFragmentClickListener(this, 0))
        // Runs the government button's handler once, as if tapped, so the screen begins in the
        // state that handler sets up.
        button_gov.callOnClick()
        textview_close_search.setOnClickListener(HomeButtonClickListener(this, 2))
        imageview_clear_search.setOnClickListener(HomeFragmentClickListener(this, 1))
        edittext_search.setOnEditorActionListener(EditorActionListener(this, 0))
        edittext_search.setOnFocusChangeListener(SearchFocusListener(this, 0))
        edittext_search.addTextChangedListener(SearchTextWatcher(this))
        button_help.setOnClickListener(HomeButtonClickListener(this, 3))
        // Handler() with no argument uses the current thread's looper, so HomeDelayedTask runs
        // once on that thread about one second later.
        Handler().postDelayed(HomeDelayedTask(), 1000L)
        // Back closes an open search first, otherwise leaves the screen
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (textview_close_search.visibility == View.VISIBLE) {
                textview_close_search.callOnClick()
            } else {
                requireActivity().finish()
            }
        }
        Log.d("kyfecycle", "onViewCreated")
        imageview_grid.setOnClickListener(HomeButtonClickListener(this, 0))
    }

    /**
     * Shows results in a three-column grid and shows or hides the empty text and the contact-type
     * row by list size. Building the adapter is wrapped in a try, but the visibility step after it
     * still runs.
     */
    fun showSearchResults(list: ArrayList<Service>) {
        try {
            val layoutManager = GridLayoutManager(requireContext(), 3)
            recyclerview_search.layoutManager = layoutManager
            val listener = object : SearchResultsAdapter.Listener {
                override fun onServiceClick(service: Service) {
                    var filter: ContactFilter? = null
                    // A direct contact filter applies only when "all" at index 0 is not selected.
                    // When several later entries are selected, the last one in the list wins; when
                    // none is selected, filter stays null and the options dialog opens.
                    if (!contactFilters[0].selected) {
                        for (item in contactFilters) {
                            if (item.selected) {
                                filter = item
                            }
                        }
                    }
                    if (filter == null) {
                        showServiceOptions(service)
                    } else {
                        when (filter.value) {
                            "twitter" -> {
                                // Kotlin's toString on a null value gives "null", so this check
                                // rejects a missing link as well as a blank one before the click
                                // is recorded and the link is opened.
                                if (service.contacts!!.getTwitter().toString() != "null" &&
                                    !service.contacts!!.getTwitter().toString().trim().isEmpty()
                                ) {
                                    try {
                                        recordServiceClick(service.serviceId!!.toInt(), "twitter")
                                        val uri = Uri.parse(service.contacts!!.getTwitter().toString())
                                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                                    } catch (_: Exception) {
                                    }
                                } else {
                                    showToast(requireContext().resources.getString(R.string.no_twitter))
                                }
                            }
                            "phone" -> {
                                if (service.contacts!!.phone.toString() != "null" &&
                                    !service.contacts!!.phone.toString().trim().isEmpty()
                                ) {
                                    try {
                                        recordServiceClick(service.serviceId!!.toInt(), "phone")
                                        val intent = Intent(Intent.ACTION_DIAL)
                                        // ACTION_DIAL with a tel: URI opens the dialer with the
                                        // number filled in, without placing the call.
                                        intent.data = Uri.parse("tel:" + service.contacts!!.phone)
                                        startActivity(intent)
                                    } catch (_: Exception) {
                                    }
                                } else {
                                    showToast(requireContext().resources.getString(R.string.no_phone))
                                }
                            }
                            "android_app" -> {
                                if (service.contacts!!.getAndroidApp().toString() != "null" &&
                                    !service.contacts!!.getAndroidApp().toString().trim().isEmpty()
                                ) {
                                    try {
                                        recordServiceClick(service.serviceId!!.toInt(), "android_app")
                                        val uri = Uri.parse(service.contacts!!.getAndroidApp().toString())
                                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                                    } catch (_: Exception) {
                                    }
                                } else {
                                    showToast(requireContext().resources.getString(R.string.no_app))
                                }
                            }
                            "website" -> {
                                if (service.contacts!!.website.toString() != "null" &&
                                    !service.contacts!!.website.toString().trim().isEmpty()
                                ) {
                                    try {
                                        recordServiceClick(service.serviceId!!.toInt(), "website")
                                        val uri = Uri.parse(service.contacts!!.website.toString())
                                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                                    } catch (_: Exception) {
                                    }
                                } else {
                                    showToast(requireContext().resources.getString(R.string.no_web))
                                }
                            }
                        }
                    }
                }
            }
            adapter = SearchResultsAdapter(list, listener)
            recyclerview_search.adapter = adapter
            button_help.visibility = View.VISIBLE
        } catch (_: Exception) {
        }
        // An empty list also hides the contact-type row, because filtering an empty grid has no
        // effect.
        if (list.size == 0) {
            lin_contact_type.visibility = View.GONE
            textview_empty.visibility = View.VISIBLE
            recyclerview_search.visibility = View.GONE
        } else {
            textview_empty.visibility = View.GONE
            recyclerview_search.visibility = View.VISIBLE
            lin_contact_type.visibility = View.VISIBLE
        }
    }

    /**
     * The type string sent with the query is "government" or "commercial", depending on
     * isGovernment; results go to a HomeObserver built with this fragment.
     */
    fun searchServices(query: String?) {
        val type = if (isGovernment) "government" else "commercial"
        Log.d("search", type)
        Log.d("search", query.toString())
        searchViewModel.search(query.toString(), type).observe(viewLifecycleOwner, HomeObserver(this, 3))
    }

    /**
     * Builds the horizontal chip row. Each chip click clears the other selections, resets paging
     * and swaps the list area from sections to services. Favorites from PrefUtils are then merged
     * in, and updateFavorites also clicks the selected chip, so the service list fills without a
     * tap.
     */
    fun showClassifications(list: ArrayList<Classification>) {
        try {
            scrollview_home.scrollTo(0, 0)
        } catch (_: Exception) {
        }
        try {
            recyclerview_classifications.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            val listener = object : ClassificationAdapter.OnItemClickListener {
                override fun onItemClick(item: Classification) {
                    Log.d("classification_id", item.id.toString())
                    // Only one chip stays selected: every chip is cleared first, then the tapped
                    // one is marked.
                    for (chip in classificaionsAdapter.mWords) {
                        chip.selected = false
                    }
                    item.selected = true
                    classificaionsAdapter.notifyDataSetChanged()
                    classification = item
                    page = 1
                    isLoadingPage = false
                    isLastPage = false
                    try {
                        imageview_announcment.visibility = View.GONE
                        imageview_close_ann.visibility = View.GONE
                        recyclerview_services.visibility = View.VISIBLE
                        recyclerview_sections.visibility = View.GONE
                        recyclerview_classification_sections.visibility = View.GONE
                    } catch (_: Exception) {
                    }
                    // Commercial classifications get a list without pagination; the others get a
                    // pagination listener that loads later pages.
                    if (item.type.toString() == "commercial") {
                        resetServices(this@HomeFragment, false)
                    } else {
                        resetServices(this@HomeFragment, true)
                    }
                    // The empty text is also set while the text is hidden, so it is already in
                    // place when a later state shows it.
                    if (classification!!.services.data.isEmpty()) {
                        imageview_grid.visibility = View.GONE
                        textview_empty_serv.visibility = View.VISIBLE
                        textview_empty_serv.text = resources.getString(R.string.no_fav)
                    } else {
                        imageview_grid.visibility = View.VISIBLE
                        textview_empty_serv.visibility = View.GONE
                        textview_empty_serv.text = resources.getString(R.string.empty_services)
                    }
                    // The first page comes with the classification; the pagination listener loads the next ones.
                    servicesAdapter = ServiceAdapter2(ClassificationClickHandler(this@HomeFragment, 0), FavoriteClickListener(this@HomeFragment, 0))
                    // The adapter is created anew on each click, so services from the previous
                    // chip are not kept.
                    servicesAdapter!!.addServices(classification!!.services.data)
                    recyclerview_services.adapter = servicesAdapter
                }
            }
            classificaionsAdapter = ClassificationAdapter(list, listener)
            recyclerview_classifications.adapter = classificaionsAdapter
        } catch (_: Exception) {
        }
        if (isGovernment) {
            if (PrefUtils.getGovernmentSections(requireContext()).size > 0) {
                updateFavorites(PrefUtils.getGovernmentSections(requireContext()))
            }
        } else {
            if (PrefUtils.getCommercialSections(requireContext()).size > 0) {
                updateFavorites(PrefUtils.getCommercialSections(requireContext()))
            }
        }
    }

    /**
     * Builds the five contact filters, "all" first and selected, followed by phone, twitter, app
     * and website. A tap on a filter applies it to the current search results adapter.
     */
    fun setupContactFilters() {
        val list = ArrayList<ContactFilter>()
        val filter = ContactFilter()
        filter.name = requireActivity().resources.getString(R.string.all)
        filter.value = "all"
        filter.selected = true
        list.add(filter)
        list.add(ContactFilter(getString(R.string.mobile1), "phone"))
        list.add(ContactFilter(getString(R.string.twitter), "twitter"))
        list.add(ContactFilter(getString(R.string.moblie_application), "android_app"))
        list.add(ContactFilter(getString(R.string.website), "website"))
        contactFilters = list
        try {
            val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            recyclerview_contact.layoutManager = layoutManager
            val listener = object : FilterListAdapter.OnFilterClickListener {
                override fun onFilterClick(filter: ContactFilter) {
                    try {
                        adapter.applyFilter(filter)
                    } catch (_: Exception) {
                    }
                }
            }
            val contactAdapter = FilterListAdapter(list, listener, isGovernment, requireActivity())
            recyclerview_contact.adapter = contactAdapter
        } catch (_: Exception) {
        }
    }

    /**
     * Shows each home section's name with its services in recyclerview_sections, then updates the
     * favorites classification from them.
     */
    fun applySections(list: ArrayList<Section>) {
        // Each section adds two adapters: a one-item ClassificationAdapter as its title, then its
        // services. For example, three sections give six adapters, which ConcatAdapter stacks in
        // that order.
        val adapters = ArrayList<RecyclerView.Adapter<out RecyclerView.ViewHolder>>()
        for (section in list) {
            val title = Classification()
            title.name = section.sectionName
            adapters.add(ClassificationAdapter(arrayListOf(title)) { })
            val services = ServiceAdapter2(ClassificationClickHandler(this, 0), FavoriteClickListener(this, 0))
            services.addServices(section.services.data)
            adapters.add(services)
        }
        try {
            recyclerview_sections.layoutManager = LinearLayoutManager(requireContext())
            recyclerview_sections.adapter = ConcatAdapter(adapters)
        } catch (_: Exception) {
        }
        // Called after the sections are shown, so the favorites chip gets this section list's
        // favorites as well.
        updateFavorites(list)
    }

    /**
     * Takes the services of the favorites section, moves or adds a chip with id "-1" for them,
     * then selects a chip again and runs its click handler. If the adapter is not set yet or
     * serviceResponse is still null, the try blocks catch the exception and that step is skipped.
     */
    fun updateFavorites(list: ArrayList<Section>) {
        for (section in list) {
            // Only a section whose name is equal to one of these two literals is taken; when
            // several match, the last one wins.
            if (section.sectionName != "\u0645\u0641\u0636\u0644\u062a\u064a" && section.sectionName != "My favorites") {
                continue
            }
            serviceResponse = section.services
        }
        try {
            var found = false
            var index = 0
            var favoritesIndex = 0
            // Scans every chip for id "-1"; with duplicates, favoritesIndex ends at the last of
            // them.
            for (item in classificaionsAdapter.mWords) {
                if (item.id.equals("-1", false)) {
                    found = true
                    favoritesIndex = index
                }
                index++
            }
            if (found) {
                for (item in classificaionsAdapter.mWords) {
                    if (item.id.equals("-1", false)) {
                        item.services = serviceResponse!!
                    }
                }
                // Favorites go last when empty, first otherwise
                if (serviceResponse!!.data.isEmpty()) {
                    // For example, with chips [A, B, F] and favorites at index 2, empty favorites
                    // swap index 2 with itself, so nothing moves. Non-empty favorites swap it with
                    // index 0, which gives [F, B, A], so the chip that was first takes the old
                    // favorites slot.
                    Collections.swap(
                        classificaionsAdapter.mWords,
                        favoritesIndex,
                        classificaionsAdapter.mWords!!.size - 1
                    )
                } else {
                    Collections.swap(classificaionsAdapter.mWords, favoritesIndex, 0)
                }
            } else {
                // With no favorites chip present, a new one takes the type of the first chip. It
                // is appended and left unselected when empty, or inserted at the front and
                // selected when not empty. The id checks at the ends avoid adding it twice at the
                // same end.
                val favorites = Classification()
                favorites.name = getString(R.string.my_fav)
                favorites.id = "-1"
                favorites.type = classificaionsAdapter.mWords[0].type
                serviceResponse?.let { favorites.services = it }
                if (favorites.services.data.isEmpty()) {
                    favorites.selected = false
                    if (!classificaionsAdapter.mWords[classificaionsAdapter.mWords.size - 1].id.equals("-1", false)) {
                        classificaionsAdapter.mWords.add(favorites)
                    }
                } else {
                    favorites.selected = true
                    if (!classificaionsAdapter.mWords[0].id.equals("-1", false)) {
                        classificaionsAdapter.mWords.add(0, favorites)
                    }
                }
            }
        } catch (_: Exception) {
        }
        // The last selected chip wins; if none is selected, selectedIndex stays 0 and the first
        // chip is used. The example above would make the front favorites chip the current one.
        try {
            var index = 0
            var selectedIndex = 0
            for (item in classificaionsAdapter.mWords) {
                if (item.selected) {
                    selectedIndex = index
                }
                index++
            }
            for (item in classificaionsAdapter.mWords) {
                item.selected = false
            }
            classificaionsAdapter.mWords[selectedIndex].selected = true
            // Runs the same handler as a tap, which resets paging and fills recyclerview_services
            // for that chip.
            classificaionsAdapter.listener.onItemClick(classificaionsAdapter.mWords[selectedIndex])
            classificaionsAdapter.notifyDataSetChanged()
        } catch (_: Exception) {
        }
    }

    /**
     * Records a visit, then opens ServiceDialog. Each contact action records the click under its
     * channel name before it launches an intent. The favorite toggle sends addFav, and the
     * observer receives the new favorite state.
     */
    fun showServiceOptions(service: Service) {
        val serviceId = service.serviceId!!.toInt()
        // Observed with an empty observer; the visit result is not used here.
        homeViewModel.checkVisit(serviceId).observe(viewLifecycleOwner) { }
        val dialog: Dialog = ServiceDialog(
            requireContext(),
            service,
            object : ServiceDialog.Listener {

                override fun onContactAction(service: Service, number: String) {
                    val serviceNumber = service.serviceId!!.toInt()
                    recordServiceClick(serviceNumber, "phone")
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:$number")
                    )
                    startActivity(intent)
                }

                override fun onFavoriteToggle(service: Service) {
                    val id = service.serviceId!!.toInt()
                    // The state after the toggle is passed to the observer together with the add
                    // request.
                    val isFav = service.favorite != true
                    homeViewModel.addFav(id)
                        .observe(viewLifecycleOwner, ResultCallback(0, this@HomeFragment, isFav))
                }

                override fun onShareAction(service: Service, userName: String) {
                    val serviceNumber = service.serviceId!!.toInt()
                    recordServiceClick(serviceNumber, "twitter")
                    val twitterIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(userName))
                    startActivity(twitterIntent)
                }

                override fun onAppAction(service: Service, desc: String) {
                    val serviceNumber = service.serviceId!!.toInt()
                    recordServiceClick(serviceNumber, "android_app")
                    val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse(desc))
                    startActivity(appIntent)
                }

                override fun onWebAction(service: Service, desc: String) {
                    val serviceNumber = service.serviceId!!.toInt()
                    recordServiceClick(serviceNumber, "website")
                    val browserIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(desc))
                    startActivity(browserIntent)
                }

                override fun onSocialAction(service: Service, userName: String) {
                    val serviceNumber = service.serviceId!!.toInt()
                    recordServiceClick(serviceNumber, "snapchat")
                    // The intent is first bound to the Snapchat package; if starting it throws,
                    // for example because no activity handles it, the same URI is opened with any
                    // matching app.
                    try {
                        val i =
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(service.contacts!!.snapchat.toString())
                            )
                        i.setPackage("com.snapchat.android")
                        startActivity(i)
                    } catch (_: Exception) {
                        val browserIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(service.contacts!!.snapchat.toString())
                        )
                        startActivity(browserIntent)
                    }
                }
            }
        )
        try {
            dialog.show()
        } catch (_: Exception) {
        }
    }

    fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, 2).show()
    }

    /**
     * current is set in onCreateView and holds the latest instance, so refreshes reach the
     * fragment that was created last.
     */
    companion object {
        var current: HomeRefreshListener? = null
    }
}
