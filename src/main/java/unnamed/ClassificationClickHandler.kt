package unnamed

import seltevio.watan.model.Service
import seltevio.watan.ui.home.HomeFragment
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.utils.PrefUtils

/**
 * A tap on a row of a classification's services. kind 0: the home tab opens the service card;
 * anything else: the main screen opens the contact of the chosen filter (or the one-click action)
 * when auto-open is on, else the card.
 */
class ClassificationClickHandler(val owner: Any, val kind: Int) : ServiceAdapter2.OnItemClickListener {
    override fun onItemClick(service: Service) {
        when (kind) {
            0 -> (owner as HomeFragment).showServiceOptions(service)
            else -> {
                val activity = owner as NewMainActivity
                if (PrefUtils.getClickToOpenContact(activity)) {
                    activity.openServiceByFilter(service)
                } else {
                    activity.setupContactDialog(service)
                }
            }
        }
    }
}
