/*
 * Lets a lambda serve as FilterListAdapter's filter-click listener.
 */
package unnamed

fun interface ContactFilterListener : FilterListAdapter.OnFilterClickListener
