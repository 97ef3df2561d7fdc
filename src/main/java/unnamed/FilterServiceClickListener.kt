/*
 * Each action reads the service number, records a click under its own label, then starts a view or
 * dial intent on the activity; the favourite toggle instead goes through the view model.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import seltevio.watan.model.Service
import seltevio.watan.ui.filter.FilterActivity
import seltevio.watan.ui.search.SearchViewModel

/**
 * Routes each service dialog action to an outside app or screen, calling
 * FilterActivity.sendCounterClick with an action label before launching.
 */
class FilterServiceClickListener(val activity: FilterActivity) : 
    ServiceDialog.ServiceActionListener {

    override fun onFavoriteToggle(service: Service) {
        val serviceNumber = ServiceUtils.parseServiceNumber(service, "service")
        // A null favorite counts as not a favourite; the toast listener gets the flag after the
        // toggle.
        val isFavorite = service.favorite != true
        val activity = activity
        val viewModel2 = activity.viewModel.value as SearchViewModel
        // Observing with the activity as lifecycle owner ties the toast to the screen, and the
        // listener receives the favourite state computed above.
        viewModel2.addFav(serviceNumber)
            .observe(activity, FavoriteToastListener(1, activity, isFavorite))
    }

    override fun onSocialAction(service: Service, snapchatLink: String) {
        val serviceNumber = ServiceUtils.parseServiceNumber(service, "service")
        activity.sendCounterClick(serviceNumber, "snapchat")
        // First tries the Snapchat app itself; if starting it throws, for example because the app
        // is missing, the same link is opened without a package so any handler can take it.
        try {
            val intent = Intent(
                "android.intent.action.VIEW",
                Uri.parse(service.contacts!!.snapchat.toString())
            )
            intent.setPackage("com.snapchat.android")
            activity.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(
                "android.intent.action.VIEW",
                Uri.parse(service.contacts!!.snapchat.toString())
            )
            activity.startActivity(intent)
        }
    }

    override fun onWebAction(service: Service, websiteUrl: String) {
        val serviceNumber = ServiceUtils.parseServiceNumber(service, "service")
        // The click is counted before launching, so it is counted even if no app opens the link.
        activity.sendCounterClick(serviceNumber, "website")
        activity.startActivity(
            Intent("android.intent.action.VIEW", Uri.parse(websiteUrl))
        )
    }

    override fun onAppAction(service: Service, socialMediaUrl: String) {
        val serviceNumber = ServiceUtils.parseServiceNumber(service, "service")
        // Recorded under the label android_app, then opened as a plain link.
        activity.sendCounterClick(serviceNumber, "android_app")
        activity.startActivity(
            Intent("android.intent.action.VIEW", Uri.parse(socialMediaUrl))
        )
    }

    override fun onShareAction(service: Service, twitterUrl: String) {
        val serviceNumber = ServiceUtils.parseServiceNumber(service, "service")
        // Counted under the twitter label even though the action is a share.
        activity.sendCounterClick(serviceNumber, "twitter")
        activity.startActivity(
            Intent("android.intent.action.VIEW", Uri.parse(twitterUrl))
        )
    }

    override fun onContactAction(service: Service, phoneNumber: String) {
        val serviceNumber = ServiceUtils.parseServiceNumber(service, "service")
        activity.sendCounterClick(serviceNumber, "phone")
        // DIAL only fills in the number in the dialer; the user must still place the call.
        val intent = Intent("android.intent.action.DIAL")
        intent.data = Uri.parse("tel:$phoneNumber")
        activity.startActivity(intent)
    }
}
