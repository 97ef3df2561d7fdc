/*
 * Runs a search screen: text is searched after a short pause, results are split into a priority
 * grid and a "more" grid that starts hidden, and a filter dialog turns a search into an advanced
 * one narrowed by contact type or category. onActivityCreated styles the views, fills the
 * commercial and government classification caches in PrefUtils when they are empty, and wires the
 * search box, the show-more button and the filter icon; it needs the layout inflated by
 * onCreateView, since every lookup reads from it. Both search paths, performSearch and
 * onAdvancedSearch, observe a view model call and pass the returned list to displayResults, which
 * rebuilds both adapters and the empty-state views. A tap on a result either opens a ServiceDialog
 * or, when a contact filter was chosen, logs the tap through the view model and opens the matching
 * dial or view intent. The state these calls share is the debounce timer, the DialogHelper and the
 * view model.
 */
package seltevio.watan.ui.search

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import seltevio.watan.R
import seltevio.watan.base.Status
import seltevio.watan.model.Classification
import seltevio.watan.model.ContactFilter
import seltevio.watan.model.Service
import seltevio.watan.utils.PrefUtils

import dagger.hilt.android.AndroidEntryPoint

import unnamed.applyTitleStyle
import unnamed.applyButtonStyle
import unnamed.applyTextStyle
import unnamed.SearchResultsAdapter
import unnamed.ServiceAdapter
import unnamed.ServiceDialog
import unnamed.DialogHelper
import unnamed.FavoriteToastListener
import unnamed.LoadingDialog
import unnamed.AdvancedSearchListener

/**
 * A simple [Fragment] subclass.
 */
@AndroidEntryPoint
class SearchFragment2 : Hilt_SearchFragment2(), AdvancedSearchListener {


    /**
     * Scoped to this fragment by viewModels(), so every search, click counter and favorite call
     * below goes to the same instance while the fragment lives.
     */
    private val viewModel : SearchViewModel by viewModels()

    /**
     * One timer is shared by the submit and text-change handlers, so at most one delayed search is
     * pending at a time.
     */
    private var searchTimer: CountDownTimer? = null
    /**
     * Delay in milliseconds between the last query event and the search it triggers.
     */
    private val searchDelayMillis = 1500
    /**
     * Created in onActivityCreated; every use goes through ?., so a call made before that point
     * shows no dialog.
     */
    var dialogHelper: DialogHelper? = null
    /**
     * Built on first access with requireContext(), so it may only be touched while the fragment is
     * attached.
     */
    val loadingDialog by lazy { LoadingDialog(requireContext()) }


    /**
     * Inflates the layout whose ids all the findViewById calls in this class look up.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search2, container, false)
    }

    /**
     * Runs once the view exists, so requireView() here cannot fail; all wiring of the screen
     * happens in this one method.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The SearchView's inner text field, close button and plate are looked up by their own ids
        // just below to recolor them.
        val search = requireView().findViewById<SearchView>(R.id.searchview)
        (requireView().findViewById<TextView>(R.id.search_src_text)).textSize = 13f
        requireView().findViewById<TextView>(R.id.textview_title).applyTitleStyle(requireContext())
        requireView().findViewById<TextView>(R.id.search_src_text).applyTextStyle(requireContext())
        requireView().findViewById<TextView>(R.id.textview_empty).applyTextStyle(requireContext())
        requireView().findViewById<TextView>(R.id.textview_do_you_mean).applyTextStyle(requireContext())
        requireView().findViewById<Button>(R.id.button_show_more).applyButtonStyle(requireContext())
        dialogHelper = DialogHelper(requireContext())
        // The commercial list is fetched only when the cached list is empty; once it is stored,
        // later creations of this screen make no request.
        if (PrefUtils.getCommClassifications(requireContext()).size == 0)
            // Observing with viewLifecycleOwner stops the callback when the view is destroyed, so
            // requireContext() inside it runs only while the view exists.
            viewModel.getCommercialClassifications().observe(viewLifecycleOwner, {

                // Any status other than SUCCESS is ignored, so a failed fetch leaves the cache
                // empty and the next creation of the screen fetches again.
                if (it.status == Status.SUCCESS) {

                    if (it.data != null) {
                        // The response entries are copied one by one into a new ArrayList before
                        // being handed to PrefUtils.
                        val classifications = ArrayList<Classification>()

                        for (commercialClassification in it.data.classifications)
                            classifications.add(commercialClassification)

                        // The list is stored as JSON under "COMM_CALSSIFICATIONS", the key the
                        // emptiness check above reads back through PrefUtils.
                        PrefUtils.setCommClassifications(requireContext(), classifications)
                    }

                }
            })

        // Same cache-on-empty rule as the commercial list, but for the government classifications.
        if (PrefUtils.getGovClassifications(requireContext()).size == 0)
            viewModel.getGovClassifications().observe(viewLifecycleOwner,  {

                // As above, only a successful response with data is written to the cache.
                if (it.status == Status.SUCCESS) {

                    if (it.data != null) {
                        val classifications = ArrayList<Classification>()

                        for (govClassification in it.data.classifications)
                            classifications.add(govClassification)

                        // This is stored under "GOV_CALSSIFICATIONS", the government counterpart of
                        // the commercial cache.
                        PrefUtils.setGovClassifications(requireContext(), classifications)
                    }

                }
            })


        // Search text and hint are both drawn white; the close icon is tinted white just after.
        search.findViewById<EditText>(R.id.search_src_text).setTextColor(resources.getColor(R.color.white))
        search.findViewById<EditText>(R.id.search_src_text).setHintTextColor(resources.getColor(R.color.white))
        search.findViewById<ImageView>(R.id.search_close_btn).setColorFilter(resources.getColor(R.color.white))
        requireView().findViewById<View>(R.id.search_plate).background.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        // Both handlers restart the shared timer, so the search runs 1.5 s after the last event:
        // typing "ab" then "abc" within that window cancels the first timer, and only "abc" is
        // searched.
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchTimer?.cancel()
                // With a 1000 ms interval against a 1500 ms total, onTick fires but does nothing;
                // only onFinish matters.
                searchTimer = object : CountDownTimer(searchDelayMillis.toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        searchTimer?.cancel()
                        // Runs on the main thread when the timer ends, with the query text
                        // captured when this timer was created.
                        performSearch(query)

                    }

                }.start()

                // Returning false lets the SearchView go on with its own default handling of the
                // submit.
                return false
            }

            // Each keystroke replaces any pending timer, so the search is delayed until typing
            // pauses.
            override fun onQueryTextChange(newText: String?): Boolean {
                searchTimer?.cancel()
                searchTimer = object : CountDownTimer(searchDelayMillis.toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        searchTimer?.cancel()
                        performSearch(newText)

                    }

                }.start()

                // False again leaves the SearchView's default text-change behavior in place.
                return false
            }


        })



        // Reveals the regular-results grid and hides the button; it stays that way until a new
        // search or displayResults sets the button again.
        requireView().findViewById<Button>(R.id.button_show_more).setOnClickListener { _ ->
            requireView().findViewById<RecyclerView>(R.id.recyclerview_search_more).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.button_show_more).visibility = View.GONE
        }

        // Opens the contact-filter list built from viewModel.searchPairs; the chosen filter list
        // is passed on unchanged to onAdvancedSearch.
        requireView().findViewById<AppCompatImageView>(R.id.imageview_filter).setOnClickListener { _ ->


            dialogHelper?.contactList(viewModel.searchPairs, object : DialogHelper.OnContactFilterClickListener {
                override fun onContactFilterClick(contactFilters: ArrayList<ContactFilter>) {


                    // Any exception thrown while choosing or opening a category dialog is shown to
                    // the user as a long toast instead of crashing.
                    try {
                        // Stays null when nothing is selected, which falls through to the final
                        // else and runs the search with empty maps.
                        var selected: String? = null

                        for (contactFilter in contactFilters) if (contactFilter.selected == true) selected = contactFilter.name

                        // The branch is picked by comparing the selected filter's display name to
                        // fixed Arabic labels; any other pick (a contact type) searches at once with
                        // that filter. If several filters are selected, the last one wins.
                        if (selected.equals("مكان التواجد"))
                            // Each category dialog receives its own error map from the view model
                            // and forwards the pairs picked by the user, together with the current
                            // query text, to onAdvancedSearch.
                            dialogHelper?.governmentList(viewModel.govErr, object : DialogHelper.OnLocationServicesClickListener {
                                override fun onLocationServiceClick(location: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) {

                                    onAdvancedSearch(search.query.toString(), searchPairs, errPairs, contactFilters)
                                }

                            })
                        else if (selected.equals("التسوق"))
                            dialogHelper?.shoppingList(viewModel.shoppingErr, object : DialogHelper.OnShoppingServicesClickListener {
                                override fun onShoppingServicesClick(shopping: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) {

                                    onAdvancedSearch(search.query.toString(), searchPairs, errPairs, contactFilters)
                                }

                            })
                        else if (selected.equals("الأعمال") || selected.equals("الأعمال "))
                            // Reached for the business label both with and without a trailing
                            // space.
                            dialogHelper?.commercialList(viewModel.commErr, object : DialogHelper.OnCommercialServicesClickListener {
                                override fun onCommercialClick(commercial: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) {

                                    onAdvancedSearch(search.query.toString(), searchPairs, errPairs, contactFilters)
                                }

                            })
                        else if (selected.equals("تعليم"))
                            dialogHelper?.educationList(viewModel.eduErr, object : DialogHelper.OnEducationServicesClickListener {
                                override fun onEducationServicesClick(education: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) {

                                    onAdvancedSearch(search.query.toString(), searchPairs, errPairs, contactFilters)
                                }

                            })
                        else if (selected.equals("صحة"))
                            dialogHelper?.healthList(viewModel.healthErr, object : DialogHelper.OnHealthServicesClickListener {
                                override fun onHealthServicesClick(health: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) {

                                    onAdvancedSearch(search.query.toString(), searchPairs, errPairs, contactFilters)
                                }

                            })
                        else if (selected.equals("فعاليات وترفيه"))
                            dialogHelper?.entertainmentList(viewModel.entErr, object : DialogHelper.OnEntertainmentServicesClickListener {
                                override fun onEntertainmentServicesClick(entertainment: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) {

                                    onAdvancedSearch(search.query.toString(), searchPairs, errPairs, contactFilters)
                                }

                            })
                        else if (selected.equals("إسكان"))
                            dialogHelper?.residentList(viewModel.resErr, object : DialogHelper.OnResidentServicesClickListener {
                                override fun onResidentServicesClick(resident: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) {

                                    onAdvancedSearch(search.query.toString(), searchPairs, errPairs, contactFilters)
                                }

                            })
                        else if (selected.equals("عمل"))
                            dialogHelper?.employmentList(viewModel.emoErr, object : DialogHelper.OnEmploymentServicesClickListener {
                                override fun onEmploymentServicesClick(residential: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) {

                                    onAdvancedSearch(search.query.toString(), searchPairs, errPairs, contactFilters)
                                }

                            })
                        else if (selected.equals("رياضة"))
                            dialogHelper?.sportList(viewModel.sportErr, object : DialogHelper.OnSportServicesClickListener {
                                override fun onSportServicesClick(sport: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) {

                                    onAdvancedSearch(search.query.toString(), searchPairs, errPairs, contactFilters)
                                }

                            })
                        else onAdvancedSearch(search.query.toString(), HashMap(), HashMap(), contactFilters)

                    } catch (ex: Exception) {
                        // The toast text is the exception's localized message.
                        Toast.makeText(requireContext(), ex.localizedMessage, Toast.LENGTH_LONG).show()
                    }

                }

            })


        }


    }

    /**
     * Switches the screen into filtered mode: the close icon appears, while the filter icon, the
     * "more" grid and the show-more button are hidden. Each selected filter rewrites the title as
     * the search title plus the filter name in brackets, and the last selected one becomes
     * finalContactFilter; with none selected it stays null and result taps open the service
     * dialog.
     */
    override fun onAdvancedSearch(search: String, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>, contactFilters: ArrayList<ContactFilter>) {
        requireView().findViewById<AppCompatImageView>(R.id.imageview_close).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerview_search_more).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.imageview_filter).visibility = View.GONE
        requireView().findViewById<Button>(R.id.button_show_more).visibility = View.GONE
        var finalContactFilter: ContactFilter? = null
        for (contactFilter in contactFilters) if (contactFilter.selected == true) {
            requireView().findViewById<TextView>(R.id.textview_title).text = getString(R.string.title_search) + " (" + contactFilter.name + ")"
            finalContactFilter = contactFilter
        }

        // Observed with the fragment itself as owner rather than viewLifecycleOwner.
        viewModel.advancedSearch(search, searchPairs, errPairs).observe(this,  {

            // Success with data shows the results; success without data shows the server's message
            // if it has one, otherwise a dialog with no message.
            if (it.status == Status.SUCCESS) {

                if (it.data != null) {
                    displayResults(it.data.data, finalContactFilter)
                } else if (!it.message.isNullOrEmpty()) {

                    // Both dialog buttons do nothing beyond what DialogHelper does itself.
                    dialogHelper?.GeneralMessageDialog(it.message, object : DialogHelper.OnUserRatingDialogListener {
                        override fun onSaveClick() {}
                        override fun onLaterClick() {}
                    })
                } else {
                    dialogHelper?.GeneralMessageDialog(null, object : DialogHelper.OnUserRatingDialogListener {
                        override fun onSaveClick() {}
                        override fun onLaterClick() {}
                    })
                }

            } else if (it.status == Status.ERROR) {
                dialogHelper?.GeneralMessageDialog(null, object : DialogHelper.OnUserRatingDialogListener {
                    override fun onSaveClick() {}
                    override fun onLaterClick() {}
                })
            }
        })
    }

    /**
     * Splits the services by priority: a priority of exactly "0" or "1" goes to the top grid, and
     * anything else, for example "2", goes to the "more" grid. Both grids get a new three-column
     * layout manager and a new adapter on every call, and the close icon's handler is set again to
     * use the new adapters.
     */
    fun displayResults(services: ArrayList<Service>, finalContactFilter: ContactFilter?) {

        // An exception while building the lists is caught and dropped, and the empty/non-empty
        // visibility update below still runs.
        try {
            val priorityServices = ArrayList<Service>()
            val regularServices = ArrayList<Service>()
            for (service in services) {
                // ignoreCase is false, so the comparison is exact.
                if (service.priority.equals("0", false) || service.priority.equals("1", false)) priorityServices.add(service) else regularServices.add(service)
            }

            // The show-more button is offered only when there are regular results to reveal.
            if (regularServices.size > 0) {
                requireView().findViewById<Button>(R.id.button_show_more).visibility = View.VISIBLE
            } else {
                requireView().findViewById<Button>(R.id.button_show_more).visibility = View.GONE
            }


            requireView().findViewById<RecyclerView>(R.id.recyclerview_search).layoutManager = GridLayoutManager(requireContext(), 3)

            // With no contact filter a tap opens the service dialog; with one, the filter's value
            // picks the channel, the tap is counted first, and the matching intent is started. A
            // value other than the four handled ones does nothing. The tapped service needs a
            // numeric serviceId and non-null contacts, since !! and toInt() throw otherwise.
            val priorityAdapter = SearchResultsAdapter(priorityServices, object : SearchResultsAdapter.Listener {
                override fun onServiceClick(service: Service) {
                    if (finalContactFilter == null) {
                        showServiceDialog(this@SearchFragment2,service)
                    } else when (finalContactFilter.value) {
                        "phone" -> {
                            logServiceClick(this@SearchFragment2,service.serviceId!!.toInt(), "phone")
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call.
                            val callIntent = Intent(Intent.ACTION_DIAL)
                            callIntent.data = Uri.parse("tel:" + service.contacts!!.phone)
                            startActivity(callIntent)
                        }
                        "twitter" -> {
                            logServiceClick(this@SearchFragment2,service.serviceId!!.toInt(), "twitter")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(service.contacts!!.getTwitter())))
                        }
                        "android_app" -> {
                            logServiceClick(this@SearchFragment2,service.serviceId!!.toInt(), "android_app")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(service.contacts!!.getAndroidApp())))
                        }
                        "website" -> {
                            logServiceClick(this@SearchFragment2,service.serviceId!!.toInt(), "website")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(service.contacts!!.website)))
                        }
                    }
                }
            })
            // Only the priority list is narrowed by the contact filter; the regular list is given
            // every regular service.
            if (finalContactFilter != null) priorityAdapter.applyFilter(finalContactFilter)
            requireView().findViewById<RecyclerView>(R.id.recyclerview_search).adapter = priorityAdapter

            requireView().findViewById<RecyclerView>(R.id.recyclerview_search_more).layoutManager = GridLayoutManager(requireContext(), 3)

            // Same tap dispatch as the priority adapter, applied to the regular results.
            var regularAdapter = ServiceAdapter(regularServices, object : ServiceAdapter.OnServiceClickListener {
                override fun onServiceClick(service: Service) {
                    if (finalContactFilter == null) {
                        showServiceDialog(this@SearchFragment2,service)
                    } else when (finalContactFilter.value) {
                        "phone" -> {
                            logServiceClick(this@SearchFragment2,service.serviceId!!.toInt(), "phone")
                            val callIntent = Intent(Intent.ACTION_DIAL)
                            callIntent.data = Uri.parse("tel:" + service.contacts!!.phone)
                            startActivity(callIntent)
                        }
                        "twitter" -> {
                            logServiceClick(this@SearchFragment2,service.serviceId!!.toInt(), "twitter")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(service.contacts!!.getTwitter())))
                        }
                        "android_app" -> {
                            logServiceClick(this@SearchFragment2,service.serviceId!!.toInt(), "android_app")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(service.contacts!!.getAndroidApp())))
                        }
                        "website" -> {
                            logServiceClick(this@SearchFragment2,service.serviceId!!.toInt(), "website")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(service.contacts!!.website)))
                        }
                    }
                }
            })
            requireView().findViewById<RecyclerView>(R.id.recyclerview_search_more).adapter = regularAdapter

            // Leaves filtered mode: both lists are redrawn with the data they already hold, the
            // filter icon and title come back, and no new search is made.
            requireView().findViewById<AppCompatImageView>(R.id.imageview_close).setOnClickListener { _ ->
                priorityAdapter.notifyDataSetChanged()
                regularAdapter.notifyDataSetChanged()
                requireView().findViewById<AppCompatImageView>(R.id.imageview_close).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.imageview_filter).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textview_title).text = getString(R.string.title_search)
                requireView().findViewById<TextView>(R.id.textview_do_you_mean).visibility = View.VISIBLE
            }

        } catch (ex: Exception) {

        }

        // Runs even when the try block above failed; an empty list shows the empty text, restores
        // the filter icon and hides the close icon.
        if (services.size == 0) {
            requireView().findViewById<TextView>(R.id.textview_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerview_search).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.textview_do_you_mean).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.imageview_filter).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.imageview_close).visibility = View.GONE
        } else {
            // A non-empty list leaves the close icon as the search path set it, visible after an
            // advanced search.
            requireView().findViewById<TextView>(R.id.textview_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerview_search).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.textview_do_you_mean).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.textview_do_you_mean).visibility = View.VISIBLE
        }

    }


    /**
     * Helpers that take the fragment explicitly or extend it; performSearch is a private
     * extension, callable only from within this class and its companion.
     */
    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Resets the screen to plain search mode, then runs a text search with no contact filter,
         * so taps on its results open the service dialog.
         */
        private fun SearchFragment2.performSearch(query: String?) {
            // requireView() throws IllegalStateException when no view exists; this try drops that
            // case so the search call below still runs.
            try {
                requireView().findViewById<RecyclerView>(R.id.recyclerview_search_more).visibility = View.GONE
                requireView().findViewById<Button>(R.id.button_show_more).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.textview_title).text = getString(R.string.title_search)
            } catch (ex: Exception) {
            }

            // query.toString() is used on a nullable value, so a null query is sent as the text
            // "null".
            viewModel.search(query.toString(), "").observe(this,  {

                // Same result handling as onAdvancedSearch, except the results are shown without a
                // contact filter.
                if (it.status == Status.SUCCESS) {

                    if (it.data != null) {
                        displayResults(it.data.data, null)
                    } else if (!it.message.isNullOrEmpty()) {

                        dialogHelper?.GeneralMessageDialog(it.message, object : DialogHelper.OnUserRatingDialogListener {
                            override fun onSaveClick() {}
                            override fun onLaterClick() {}
                        })
                    } else {
                        dialogHelper?.GeneralMessageDialog(null, object : DialogHelper.OnUserRatingDialogListener {
                            override fun onSaveClick() {}
                            override fun onLaterClick() {}
                        })
                    }

                } else if (it.status == Status.ERROR) {
                    dialogHelper?.GeneralMessageDialog(null, object : DialogHelper.OnUserRatingDialogListener {
                        override fun onSaveClick() {}
                        override fun onLaterClick() {}
                    })
                }
            })
        }

        /**
         * Reports one tap on a service to the view model with its channel type, such as "phone",
         * "website" or "snapchat"; the observer ignores the result.
         */
        fun logServiceClick(fragment: SearchFragment2, serviceId: Int, type: String) {

            fragment.viewModel.sendCounterClick(serviceId, type).observe(fragment,  {

            })

        }

        /**
         * Counts the tap, then opens the link: "phone" uses ACTION_DIAL and every other type uses
         * ACTION_VIEW. The link must already be a full URI, for example "tel:123" for a call.
         */
        private fun openContact(fragment: SearchFragment2, service: Service, type: String, link: String) {
            logServiceClick(fragment, service.serviceId!!.toInt(), type)
            fragment.startActivity(Intent(if (type == "phone") Intent.ACTION_DIAL else Intent.ACTION_VIEW, Uri.parse(link)))
        }

        /**
         * The visit check is reported first and its result ignored, then a ServiceDialog is built
         * whose contact callbacks all go through openContact with a fixed channel type.
         */
        private fun showServiceDialog(fragment: SearchFragment2, service: Service) {

            fragment.viewModel.checkVisit(service.serviceId!!.toInt()).observe(fragment.viewLifecycleOwner, {

            })
            val dialog:Dialog= ServiceDialog(fragment.requireContext(), service,object :
                ServiceDialog.ServiceActionListener{
                // Each contact of the card is counted, then opened, as a filtered result tap is.
                override fun onShareAction(service: Service, type: String) = openContact(fragment, service, "twitter", type)
                // The dialog's contact value is prefixed with "tel:", so an action "123" dials
                // "tel:123".
                override fun onContactAction(service: Service, action: String) = openContact(fragment, service, "phone", "tel:$action")
                override fun onWebAction(service: Service, action: String) = openContact(fragment, service, "website", action)
                override fun onAppAction(service: Service, action: String) = openContact(fragment, service, "android_app", action)
                // Social actions are counted under the type "snapchat" and opened with
                // ACTION_VIEW.
                override fun onSocialAction(service: Service, action: String) = openContact(fragment, service, "snapchat", action)
                // The listener is told whether the service was not yet a favorite: a favorite of
                // false or null gives true.
                override fun onFavoriteToggle(service: Service) {
                    fragment.viewModel.addFav(service.serviceId!!.toInt()).observe(fragment, FavoriteToastListener(2, fragment, service.favorite != true))
                }

            })

            // An exception from showing the dialog is logged at debug level and the dialog is not
            // shown.
            try {
                dialog.show()

            }catch (ex:Exception){

                Log.d("adwawdw",ex.message.toString())

            }
        }
    }

}
