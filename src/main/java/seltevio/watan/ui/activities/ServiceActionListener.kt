/*
 * Handles taps from the activity list and from the service dialog, turning each one into an
 * Android intent or in-app navigation. Each contact action on a service first records a counter
 * click for that service under a channel label, then starts a view or dial intent. onOpen
 * dispatches on the activity type string: service entries record a visit and open a ServiceDialog
 * wired to a fresh listener of this same class, search entries drive the main screen's search and
 * close this screen, and any other entry launches its website, phone or app link.
 */
package seltevio.watan.ui.activities

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.EditText
import android.widget.RelativeLayout

import seltevio.watan.model.Activity
import seltevio.watan.model.Service
import seltevio.watan.ui.main.NewMainActivity

import unnamed.ActivityAdapter
import unnamed.FavoriteToastListener
import unnamed.ServiceDialog
import unnamed.ServiceUtils
import unnamed.ViewIds
import unnamed.VisitResultObserver

class ServiceActionListener(val activity: ActivitiesActivity) : ActivityAdapter.OpenListener,
    ServiceDialog.ServiceActionListener {

    /**
     * The second argument is parsed as a URI and opened with ACTION_VIEW, so it must hold a full
     * link here, not a phone number.
     */
    override fun onWebAction(service: Service, phoneNumber: String) {
        val serviceId = ServiceUtils.parseServiceNumber(service, "service")
        ActivitiesActivity.onCounterClick(activity, serviceId, "website")
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(phoneNumber)))
    }

    override fun onContactAction(service: Service, phoneNumber: String) {
        val serviceId = ServiceUtils.parseServiceNumber(service, "service")
        ActivitiesActivity.onCounterClick(activity, serviceId, "phone")
        val intent = Intent(Intent.ACTION_DIAL)
        // The tel: scheme lets ACTION_DIAL prefill the dialer; the user still has to place the
        // call.
        intent.data = Uri.parse("tel:$phoneNumber")
        activity.startActivity(intent)
    }

    override fun onShareAction(service: Service, phoneNumber: String) {
        val serviceId = ServiceUtils.parseServiceNumber(service, "service")
        // The click is recorded under the twitter label, and the second argument is opened as a
        // link.
        ActivitiesActivity.onCounterClick(activity, serviceId, "twitter")
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(phoneNumber)))
    }

    override fun onFavoriteToggle(service: Service) {
        val serviceId = ServiceUtils.parseServiceNumber(service, "service")
        // A service with no favorite flag counts as not a favourite; the toast listener gets the
        // flag after the toggle (true: added).
        val favoriteStatus = service.favorite != true
        // The result is observed with the activity as owner, so the toast listener only gets
        // results while that activity is alive.
        activity.viewModel.addFav(serviceId).observe(activity, FavoriteToastListener(0, activity, favoriteStatus))
    }

    override fun onSocialAction(service: Service, phoneNumber: String) {
        val serviceId = ServiceUtils.parseServiceNumber(service, "service")
        ActivitiesActivity.onCounterClick(activity, serviceId, "snapchat")
        try {
            val packageName = "com.snapchat.android"
            // The link comes from the service's contacts, not from the second argument.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(service.contacts!!.snapchat.toString()))
            // Pinning the package makes startActivity throw if that app is not installed; the
            // catch below then retries without the package so any handler can open it.
            intent.setPackage(packageName)
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Snapchat is not available, open the link with any app that can handle it
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(service.contacts!!.snapchat.toString())))
        }
    }

    override fun onAppAction(service: Service, phoneNumber: String) {
        val serviceId = ServiceUtils.parseServiceNumber(service, "service")
        ActivitiesActivity.onCounterClick(activity, serviceId, "android_app")
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(phoneNumber)))
    }

    /**
     * Types other than service, search, website, phone and android_app fall through and do
     * nothing.
     */
    override fun onOpen(item: Activity) {
        Log.d("wdadawdad", item.activityType.type.toString())
        Log.d("wdadawdad", item.activityType.term.toString())
        Log.d("wdadawdad", item.activityType.phone.toString())
        Log.d("wdadawdad", item.activityType.website.toString())
        Log.d("wdadawdad", item.activityType.androidApp.toString())
        when {
            item.activityType.type.toString() == "service" -> {
                val service = item.activityType.service
                // Entries with no service object are ignored; the service id must be a non-null
                // decimal string for the visit check.
                if (service != null){
                    // Record the visit, then show the service details
                    activity.viewModel.checkVisit(
                        Integer.parseInt(
                            service.serviceId!!
                        )
                    ).observe(activity, VisitResultObserver(0))
                    // The dialog gets a new listener on the same activity, so its buttons come
                    // back to the contact actions above.
                    val dialog: Dialog = ServiceDialog(activity, service, ServiceActionListener(activity))
                    try {
                        dialog.show()
                    } catch (e: Exception) {

                    }
                }

            }
            item.activityType.type.toString() == "search" -> {
                // This local shadows the class property, so the next lines act on the main screen
                // instance, which must already exist.
                val activity = NewMainActivity.instance!!
                val keyword = item.activityType.term.toString()

                // Clicking the fab first opens the search field, then the keyword is filled in and
                // searched.
                activity.findViewById<RelativeLayout>(ViewIds.fab).callOnClick()
                activity.findViewById<EditText>(ViewIds.edittext_search).setText(keyword)
                activity.searchServices(keyword)

                // this.activity is the list screen, which is closed so the main screen's search
                // results are what the user sees.
                this.activity.finish()
            }
            else -> {

                val activityType = item.activityType
                val action = item.activityType.type.toString()
                when (action) {
                    "website" -> activity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(activityType.website)
                            )
                        )
                    "phone" -> {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" + activityType.phone)
                        activity.startActivity(intent)
                    }
                    "android_app" -> activity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(activityType.androidApp)
                            )
                        )
                }
            }
        }



    }

}
