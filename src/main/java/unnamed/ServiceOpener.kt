/*
 * Routes a tap on a service either to a details dialog or, when a contact filter is set, to one
 * contact channel, first recording a counter click tagged with the filter value, then launching an
 * intent built from the service's contacts.
 */
package unnamed

import android.content.Intent
import android.net.Uri

import seltevio.watan.model.ContactFilter
import seltevio.watan.model.Service
import seltevio.watan.ui.filter.FilterActivity

class ServiceOpener(
    val filter: ContactFilter?,
    val activity: FilterActivity
) : ServiceAdapter.OnServiceClickListener {

    override fun onServiceClick(service: Service) {
        // With no filter the dialog opens and no click is counted.
        if (filter == null) {
            activity.showServiceDialog(service)
            return
        }

        // Any filter value other than these four strings does nothing. Each branch needs a
        // non-null serviceId that parses as an Int and non-null contacts, or it throws before any
        // intent starts.
        when (filter.value) {
            "android_app" -> {
                activity.sendCounterClick(service.serviceId!!.toInt(), "android_app")
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(service.contacts!!.getAndroidApp())
                    )
                )
            }
            "website" -> {
                activity.sendCounterClick(service.serviceId!!.toInt(), "website")
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(service.contacts!!.website)
                    )
                )
            }
            "phone" -> {
                activity.sendCounterClick(service.serviceId!!.toInt(), "phone")
                // ACTION_DIAL only fills the number into the dialer, so the user still confirms
                // the call.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${service.contacts!!.phone}")
                activity.startActivity(intent)
            }
            "twitter" -> {
                activity.sendCounterClick(service.serviceId!!.toInt(), "twitter")

                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(service.contacts!!.getTwitter())
                    )
                )
            }
        }
    }
}
