/*
 * Turns actions from a service dialog on the favourites screen into intents started from the held
 * activity. Each contact action first reports a click through sendCounterClick, with the value
 * parseServiceNumber gives for the service and a channel tag, and only then starts its intent. The
 * favourite toggle sends no report and instead hands the flipped flag to
 * FavoritesActivity.addFavorite.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import seltevio.watan.model.Service
import seltevio.watan.ui.fav.FavoritesActivity

class FavoritesActionListener(private val activity: FavoritesActivity) : ServiceDialog.ServiceActionListener {

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    override fun onContactAction(service: Service, number: String) {
        val serviceId = parseServiceNumber(service, "service")
        activity.sendCounterClick(serviceId, "phone")
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$number")
        activity.startActivity(intent)
    }

    override fun onFavoriteToggle(service: Service) {
        // Throws if serviceId is null; a null favorite counts as not a favourite. Hands on the flag
        // after the toggle.
        FavoritesActivity.addFavorite(
            service.serviceId!!.toInt(), activity,
            service.favorite != true
        )
    }

    override fun onShareAction(service: Service, twitterId: String) {
        val serviceId = parseServiceNumber(service, "service")
        activity.sendCounterClick(serviceId, "twitter")
        val twitterIntent = Intent(Intent.ACTION_VIEW, Uri.parse(twitterId))
        activity.startActivity(twitterIntent)
    }

    override fun onAppAction(service: Service, androidUri: String) {
        val serviceId = parseServiceNumber(service, "service")
        activity.sendCounterClick(serviceId, "android_app")
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(androidUri)))
    }

    override fun onWebAction(service: Service, siteLink: String) {
        val serviceId = parseServiceNumber(service, "service")
        activity.sendCounterClick(serviceId, "website")
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(siteLink)))
    }

    override fun onSocialAction(service: Service, iosUri: String) {
        val serviceId = parseServiceNumber(service, "service")
        activity.sendCounterClick(serviceId, "snapchat")
        // The Snapchat app is tried first by package. If that start throws, such as
        // ActivityNotFoundException when the app is absent, the catch starts the same URI with no
        // package so any viewer can open it.
        try {
            val uri = Uri.parse(service.contacts!!.snapchat.toString())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.snapchat.android")
            activity.startActivity(intent)
        } catch (ex: Exception) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(service.contacts!!.snapchat.toString())
                )
            )
        }
    }
}
