package unnamed

import seltevio.watan.model.Service
import seltevio.watan.ui.home.HomeFragment
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.utils.PrefUtils

/**
 * A tap on a row of a classification's services. kind 0: the home tab opens the service card;
 * anything else: the main screen opens the card when CLICK_TO_OPEN_CONTACT is on, else the contact
 * of the chosen filter, or with none (or "open") the service's own one-click action.
 */
class ClassificationClickHandler(val owner: Any, val kind: Int) : ServiceAdapter2.OnItemClickListener {
    override fun onItemClick(service: Service) {
        when (kind) {
            0 -> (owner as HomeFragment).showServiceOptions(service)
            else -> {
                // This cast throws when kind is not 0 and the owner is not a NewMainActivity.
                val activity = owner as NewMainActivity
                // The preference is checked first. While it is on, the filter is never consulted.
                if (PrefUtils.getClickToOpenContact(activity)) {
                    activity.setupContactDialog(service)
                } else if (activity.activeFilter == null || activity.activeFilter!!.value == "open") {
                    activity.openService(service)
                } else {
                    activity.openServiceByFilter(service)
                }
            }
        }
    }
}
