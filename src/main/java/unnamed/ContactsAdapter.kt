package unnamed

/** The favourites screen's contact-type chips are FilterListAdapter's. */
typealias ContactsAdapter = FilterListAdapter

fun interface ContactFilterListener : FilterListAdapter.OnFilterClickListener
