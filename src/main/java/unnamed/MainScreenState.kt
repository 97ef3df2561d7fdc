package unnamed

import seltevio.watan.model.ContactFilter

/** What MainActivity's tabs ask of it: the search icon shown or hidden, the navigation tint. */
interface MainScreenState {
    /**
     * true hides the icon.
     */
    fun setSearchHidden(hidden: Boolean)
    fun setNavigationTinted(tinted: Boolean)
}

/**
 * Has the same signature as MainScreenState's method, so one class can satisfy both with a single
 * override.
 */
interface HideCircleListener {
    fun setSearchHidden(hidden: Boolean)
}

/** The search icon follows the auto-open (CLICK_TO_OPEN_CONTACT) setting and the current tab. */
interface ContactListener {
    fun updateSearchIcon(active: Boolean)
}

/** Receives the picks of the advanced search sheet. */
interface AdvancedSearchListener {
    /**
     * filters carries the contact filters with their selected flags.
     */
    fun onAdvancedSearch(
        search: String,
        intFilters: HashMap<String, Int>,
        stringFilters: HashMap<String, String>,
        filters: ArrayList<ContactFilter>
    )
}

/** Told the id of a service whose favourite flag changed elsewhere. */
interface ServiceChangeListener {
    /**
     * The id arrives as a String, while the favourite calls elsewhere convert serviceId to Int.
     */
    fun onServiceChanged(id: String)
}

interface HomeRefreshListener {
    fun onRefresh()
}
