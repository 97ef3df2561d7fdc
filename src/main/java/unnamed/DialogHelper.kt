/*
 * Builds the search tab's pick dialogs on plain AlertDialogs, and each dialog closes itself when a
 * row is tapped. contactList rewrites the selected flags inside the caller's own filter list and
 * hands that same list back. classificationList shows one cached list and hands three things to a
 * callback: the picked item, a new one-entry id map and the caller's errPairs. The nine category
 * methods only choose the cache, the key prefix and which listener method receives the pick, then
 * delegate to classificationList.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import seltevio.watan.R
import seltevio.watan.model.Classification
import seltevio.watan.model.ContactFilter
import seltevio.watan.utils.PrefUtils

/**
 * The search tab's dialogs: the contact-type list, the category lists (each a pick of one cached
 * classification, sent as its *_classifications_ids key) and the general message.
 */
class DialogHelper(val context: Context) {

    /**
     * Receives the caller's list itself, not a copy, after the picked entry's flag was set and
     * every entry not equal to it was cleared.
     */
    interface OnContactFilterClickListener { fun onContactFilterClick(contactFilters: ArrayList<ContactFilter>) }
    /**
     * These nine listeners share one shape: the picked Classification, a freshly built map holding
     * only that pick's id key, and the errPairs map that was passed in, unchanged.
     */
    interface OnLocationServicesClickListener { fun onLocationServiceClick(location: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) }
    interface OnShoppingServicesClickListener { fun onShoppingServicesClick(shopping: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) }
    interface OnCommercialServicesClickListener { fun onCommercialClick(commercial: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) }
    interface OnEducationServicesClickListener { fun onEducationServicesClick(education: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) }
    interface OnHealthServicesClickListener { fun onHealthServicesClick(health: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) }
    interface OnEntertainmentServicesClickListener { fun onEntertainmentServicesClick(entertainment: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) }
    interface OnResidentServicesClickListener { fun onResidentServicesClick(resident: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) }
    interface OnEmploymentServicesClickListener { fun onEmploymentServicesClick(residential: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) }
    interface OnSportServicesClickListener { fun onSportServicesClick(sport: Classification, searchPairs: HashMap<String, Int>, errPairs: HashMap<String, String>) }
    /**
     * Only onSaveClick is invoked in this file, from GeneralMessageDialog's OK button.
     */
    interface OnUserRatingDialogListener { fun onSaveClick(); fun onLaterClick() }

    /** Lists the filters by name; the picked one becomes the only selected one. */
    fun contactList(filters: ArrayList<ContactFilter>, listener: OnContactFilterClickListener) {
        // Rows appear in list order, so which indexes straight into filters.
        AlertDialog.Builder(context).setItems(filters.map { it.name }.toTypedArray()) { _, which ->
            for (filter in filters) filter.selected = filter == filters[which]
            // Runs after the flags loop, so the listener already sees the new selection.
            listener.onContactFilterClick(filters)
        }.show()
    }

    /** Lists the classifications by name; the picked one is handed on with its id under "<type>_classifications_ids[0]". */
    fun classificationList(list: ArrayList<Classification>, type: String, errPairs: HashMap<String, String>, onPick: (Classification, HashMap<String, Int>, HashMap<String, String>) -> Unit) {
        // The key is built from type: for example, type "commercial" with a pick whose id is 7
        // gives {"commercial_classifications_ids[0]": 7}. The id must be non-null, since the !!
        // throws otherwise.
        AlertDialog.Builder(context).setItems(list.map { it.name }.toTypedArray()) { _, which ->
            onPick(list[which], hashMapOf(type + "_classifications_ids[0]" to list[which].id!!.toInt()), errPairs)
        }.show()
    }

    /**
     * Of these nine, commercialList alone reads the commercial cache with the "commercial" prefix.
     * The other eight read PrefUtils.getGovClassifications and key with "government".
     */
    fun governmentList(errPairs: HashMap<String, String>, listener: OnLocationServicesClickListener) = classificationList(PrefUtils.getGovClassifications(context), "government", errPairs, listener::onLocationServiceClick)
    fun shoppingList(errPairs: HashMap<String, String>, listener: OnShoppingServicesClickListener) = classificationList(PrefUtils.getGovClassifications(context), "government", errPairs, listener::onShoppingServicesClick)
    fun commercialList(errPairs: HashMap<String, String>, listener: OnCommercialServicesClickListener) = classificationList(PrefUtils.getCommClassifications(context), "commercial", errPairs, listener::onCommercialClick)
    fun educationList(errPairs: HashMap<String, String>, listener: OnEducationServicesClickListener) = classificationList(PrefUtils.getGovClassifications(context), "government", errPairs, listener::onEducationServicesClick)
    fun healthList(errPairs: HashMap<String, String>, listener: OnHealthServicesClickListener) = classificationList(PrefUtils.getGovClassifications(context), "government", errPairs, listener::onHealthServicesClick)
    fun entertainmentList(errPairs: HashMap<String, String>, listener: OnEntertainmentServicesClickListener) = classificationList(PrefUtils.getGovClassifications(context), "government", errPairs, listener::onEntertainmentServicesClick)
    fun residentList(errPairs: HashMap<String, String>, listener: OnResidentServicesClickListener) = classificationList(PrefUtils.getGovClassifications(context), "government", errPairs, listener::onResidentServicesClick)
    fun employmentList(errPairs: HashMap<String, String>, listener: OnEmploymentServicesClickListener) = classificationList(PrefUtils.getGovClassifications(context), "government", errPairs, listener::onEmploymentServicesClick)
    fun sportList(errPairs: HashMap<String, String>, listener: OnSportServicesClickListener) = classificationList(PrefUtils.getGovClassifications(context), "government", errPairs, listener::onSportServicesClick)

    /** Shows the message, or the no-results text when there is none; OK reports onSaveClick. */
    fun GeneralMessageDialog(message: String?, listener: OnUserRatingDialogListener) {
        // A null message falls back to the no-results string. There is no negative button, so
        // closing the dialog without OK calls neither listener method.
        AlertDialog.Builder(context).setMessage(message ?: context.getString(R.string.no_results))
            .setPositiveButton(R.string.ok) { _, _ -> listener.onSaveClick() }.show()
    }
}
