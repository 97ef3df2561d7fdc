package unnamed

import seltevio.watan.model.Classification

/** The commercial grid of the search sheet: the government grid under the sheet's other name. */
class CommunityAdapter(list: ArrayList<Classification>, listener: CommunitySelectionListener) : GovernmentAdapter(list, listener) {
    /**
     * A CommunitySelectionListener is also a GovernmentSelectionListener, so the base adapter
     * accepts it.
     */
    interface CommunitySelectionListener : GovernmentSelectionListener
}
