package unnamed

import android.view.View

import seltevio.watan.model.LeastAnnouncementResponse
import seltevio.watan.ui.home.HomeFragment
import seltevio.watan.ui.main.NewMainActivity

/** A tap on the announcement opens the card of its service: kind 3 on the home tab, else the main screen. */
class AnnouncementClickListener(val kind: Int, val response: LeastAnnouncementResponse, val owner: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // announcement!! throws when the response has none. The owner must be a HomeFragment for
        // kind 3 and a NewMainActivity otherwise, or the cast throws.
        val service = response.announcement!!.service
        when (kind) {
            3 -> (owner as HomeFragment).showServiceOptions(service)
            else -> (owner as NewMainActivity).setupContactDialog(service)
        }
    }
}
