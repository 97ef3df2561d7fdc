/*
 * Handles a tap on a search result: with no filter it opens the service dialog, otherwise it calls
 * sendCounterClick with the service id and the filter's channel name, then launches an intent
 * built from that channel's contact value.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import seltevio.watan.model.ContactFilter
import seltevio.watan.model.Contacts
import seltevio.watan.model.Service
import seltevio.watan.ui.filter.FilterActivity

class ContactActionListener(val filter: ContactFilter?, val activity: FilterActivity): SearchResultsAdapter.OnServiceClickListener {

    override fun onServiceClick(service: Service) {
        if (filter == null) {
            activity.showServiceDialog(service)
        } else {
            // A filter value matching none of the four branches makes the tap do nothing.
            when (filter.value) {
                "phone" -> {
                    // serviceId must be non-null and parse as an Int, and contacts must be
                    // non-null, or the tap throws before any intent starts.
                    activity.sendCounterClick(service.serviceId!!.toInt(), "phone")
                    // ACTION_DIAL opens the dialler with the number filled in but does not place
                    // the call.
                    val dialIntent = Intent(Intent.ACTION_DIAL)
                    dialIntent.data = Uri.parse("tel:${service.contacts!!.phone}")
                    activity.startActivity(dialIntent)
                }
                "twitter" -> {
                    activity.sendCounterClick(service.serviceId!!.toInt(), "twitter")
                    val twitterUri = Uri.parse(service.contacts!!.getTwitter())
                    activity.startActivity(Intent(Intent.ACTION_VIEW, twitterUri))
                }
                "android_app" -> {
                    activity.sendCounterClick(service.serviceId!!.toInt(), "android_app")
                    val androidAppUri = Uri.parse(service.contacts!!.getAndroidApp())
                    activity.startActivity(Intent(Intent.ACTION_VIEW, androidAppUri))
                }
                "website" -> {
                    activity.sendCounterClick(service.serviceId!!.toInt(), "website")
                    val websiteUri = Uri.parse(service.contacts!!.website)
                    activity.startActivity(Intent(Intent.ACTION_VIEW, websiteUri))
                }
            }
        }
    }
}
