/*
 * Reacts to each Resource handed to accept with one of five handlers, picked by the kind fixed at
 * construction: 0 stores a user token, 1 stores the latest Android version from Settings, 2
 * rebuilds the classification strip and starts a two-step showcase tour, 3 passes services to the
 * activity, and any other kind fills the activity's filtered service lists from one page of a
 * Classification. Nothing is held in the updater itself: every handler writes to the
 * NewMainActivity's views and fields or to shared preferences named by PrefsNameProvider. Each
 * handler casts the value and its data to the model it expects, so an instance must only receive
 * results of its own kind.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import seltevio.watan.R
import seltevio.watan.model.Classification
import seltevio.watan.model.ClassificationResponse
import seltevio.watan.model.Service
import seltevio.watan.model.ServiceResponse
import seltevio.watan.model.Settings
import seltevio.watan.model.User
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.utils.PrefUtils

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig
import uk.co.deanwild.materialshowcaseview.ShowcaseTooltip
import uk.co.deanwild.materialshowcaseview.target.ViewTarget

/**
 * kind is read on every call and never changes, so one instance always runs the same branch;
 * activity supplies every view, field and preference the branches touch.
 */
class MainActivityUpdater(val activity: NewMainActivity, val kind: Int) : Callback {
    /**
     * Every branch casts value to Resource<*> first, so a value of another type throws
     * ClassCastException before any status is checked.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> { // auth token
                val resource = value as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        run {
                            val token = (resource.data!! as User).token.toString()
                            // commit() writes synchronously, so the read on the next line already
                            // sees the new token.
                            activity.getSharedPreferences(PrefsNameProvider.getPrefsName(activity), Context.MODE_PRIVATE).edit().putString("TOKEN", token).commit()
                            // The token is read back only to log whether it is non-empty; its text
                            // is never logged.
                            val token_ = activity.getSharedPreferences(PrefsNameProvider.getPrefsName(activity), Context.MODE_PRIVATE).getString("TOKEN", "")!!
                            Log.d("token_1234", "Bearer token saved: " + token_.isNotEmpty())
                        }
                    }
                    // An error is only logged; any token saved earlier stays in preferences.
                    Status.ERROR -> { Log.d("error1122", resource.error.toString()) }
                    else -> {}
                }
            }
            1 -> { // latest app version
                val resource = value as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        run {
                            val leatestVer = (resource.data!! as Settings).androidVersion
                            // Uses the same write-then-read-back pattern as the token branch,
                            // under the key "LEATEST_VER".
                            activity.getSharedPreferences(PrefsNameProvider.getPrefsName(activity), Context.MODE_PRIVATE).edit().putString("LEATEST_VER", leatestVer).commit()
                            val leatestVer_ = activity.getSharedPreferences(PrefsNameProvider.getPrefsName(activity), Context.MODE_PRIVATE).getString("LEATEST_VER", "0")!!
                            Log.d("lastver_", leatestVer_)
                        }
                    }
                    Status.ERROR -> { Log.d("error1122", resource.error.toString()) }
                    else -> {}
                }
            }
            2 -> { // classifications
                val resource = value as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        // The reload flag is cleared on any success, before the list is checked,
                        // so an empty response clears it too.
                        PrefUtils.setReloadRequired(activity, false)
                        val response = resource.data!! as ClassificationResponse
                        // The list is saved before the emptiness check, so an empty response is
                        // saved as well, while the views inside the check are left as they were.
                        PrefUtils.saveClassifications(activity, response.classifications)
                        val list = response.classifications
                        // With an empty list the adapter, the selection and the tour are skipped;
                        // only the progress bar and the two view updates after this block run.
                        if (list.isNotEmpty()) {
                            try {
                                // Each scroll reset has its own try, so a failure on one list does
                                // not stop the reset of the other.
                                activity.findViewById<RecyclerView>(R.id.recyclerview_services_grid).scrollTo(0, 0)
                            } catch (e: Exception) {
                            }
                            try {
                                activity.findViewById<RecyclerView>(R.id.recyclerview_services).scrollTo(0, 0)
                            } catch (e: Exception) {
                            }
                            activity.findViewById<RecyclerView>(R.id.recyclerview_serv_contact).visibility = View.VISIBLE
                            activity.findViewById<AppCompatImageView>(R.id.imageview_grid).visibility = View.VISIBLE
                            try {
                                activity.findViewById<RecyclerView>(R.id.recyclerview_classifications).layoutManager =
                                    LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                                // The adapter is stored on the activity so the selection step
                                // below reads the same object; if this block throws, that step
                                // works on whatever adapter the activity held before.
                                activity.classificaionsAdapter = ClassificationAdapter(list, ClassificationSelectListener(activity))
                                activity.findViewById<RecyclerView>(R.id.recyclerview_classifications).adapter = activity.classificaionsAdapter
                            } catch (e: Exception) {
                            }
                            // keep the last selected classification selected and notify its listener
                            try {
                                // selectedIndex ends at the last item whose flag is set: with
                                // flags [false, true, true] it is 2, and with none set it stays 0,
                                // so the first item gets selected.
                                var index = 0
                                var selectedIndex = 0
                                for (item in activity.classificaionsAdapter.mWords) {
                                    if (item.selected) {
                                        selectedIndex = index
                                    }
                                    index++
                                }
                                // All flags are cleared before one is set, so exactly one item is
                                // marked selected afterwards.
                                for (item in activity.classificaionsAdapter.mWords) {
                                    item.selected = false
                                }
                                activity.classificaionsAdapter.mWords[selectedIndex].selected = true
                                // Calls the adapter's listener directly, so the selected
                                // classification is acted on without a user tap.
                                activity.classificaionsAdapter.listener.onItemClick(activity.classificaionsAdapter.mWords[selectedIndex])
                                activity.classificaionsAdapter.notifyDataSetChanged()
                            } catch (e: Exception) {
                            }

                            // tour over the classifications and contacts lists
                            val config = ShowcaseConfig()
                            // This config is stored on the sequence and later applied to each step
                            // only when it reads back non-null.
                            config.delay = 500L
                            val sequence = MaterialShowcaseSequence(activity, "main_tour")
                            sequence.e = config

                            // The first step targets the classifications list with the
                            // instructions_1 text; the second step below repeats this setup for
                            // the contacts list, differing in how the text is set, the flag
                            // assigned to the builder's a and the number passed to c.
                            val tooltip = ShowcaseTooltip(activity)
                            val tooltipView = tooltip.c
                            tooltipView.setCorner(30)
                            tooltipView.setTextColor(Color.parseColor("#007686"))
                            tooltipView.setTextTypeFace(Typeface.createFromAsset(activity.assets, "fonts/CairoRegular400.ttf"))
                            tooltipView.setText(R.string.instructions_1)
                            val firstBuilder = MaterialShowcaseView.Builder(activity)
                            val firstTarget = activity.findViewById<RecyclerView>(R.id.recyclerview_classifications)
                            val firstShowcaseView = firstBuilder.c
                            firstShowcaseView.setTarget(ViewTarget(firstTarget))
                            MaterialShowcaseView.e(firstShowcaseView, tooltip)
                            firstBuilder.b = 1
                            firstBuilder.a = true
                            MaterialShowcaseView.d(firstShowcaseView)
                            MaterialShowcaseView.c(firstShowcaseView, 10)
                            MaterialShowcaseView.a(firstShowcaseView)
                            MaterialShowcaseView.b(firstShowcaseView, activity.resources.getColor(R.color.tooltip_mask))
                            // The step is built before the sequence config is applied to it, then
                            // queued on sequence.b, the same queue the start block below trims and
                            // checks.
                            val firstItem = firstBuilder.a()
                            val firstConfig = sequence.e
                            if (firstConfig != null) {
                                firstItem.setConfig(firstConfig)
                            }
                            // Both steps go onto this one queue in order, so the classifications
                            // step is always ahead of the contacts step.
                            val queue = sequence.b
                            queue.add(firstItem)

                            val secondTooltip = ShowcaseTooltip(activity)
                            val secondTooltipView = secondTooltip.c
                            secondTooltipView.setCorner(30)
                            secondTooltipView.setTextTypeFace(Typeface.createFromAsset(activity.assets, "fonts/CairoRegular400.ttf"))
                            secondTooltipView.setTextColor(Color.parseColor("#007686"))
                            secondTooltipView.setText(activity.resources.getString(R.string.instructions_2))
                            val secondBuilder = MaterialShowcaseView.Builder(activity)
                            val secondTarget = activity.findViewById<RecyclerView>(R.id.recyclerview_serv_contact)
                            val secondShowcaseView = secondBuilder.c
                            secondShowcaseView.setTarget(ViewTarget(secondTarget))
                            MaterialShowcaseView.e(secondShowcaseView, secondTooltip)
                            secondBuilder.b = 1
                            secondBuilder.a = false
                            MaterialShowcaseView.d(secondShowcaseView)
                            MaterialShowcaseView.c(secondShowcaseView, 16)
                            MaterialShowcaseView.a(secondShowcaseView)
                            MaterialShowcaseView.b(secondShowcaseView, activity.resources.getColor(R.color.tooltip_mask))
                            val secondItem = secondBuilder.a()
                            val secondConfig = sequence.e
                            if (secondConfig != null) {
                                secondItem.setConfig(secondConfig)
                            }
                            queue.add(secondItem)

                            // The label lets return@start leave only this block; accept carries on
                            // and the progress bar and view updates below still run.
                            run start@{
                                // a single-use sequence that already finished is not shown again
                                if (sequence.c) {
                                    // A value of -1 stops the tour here; any other value is stored
                                    // in sequence.f and that many steps are polled from the head
                                    // of the queue, so with 1 only the contacts step remains.
                                    if (sequence.a.a() == -1) {
                                        return@start
                                    }
                                    sequence.f = sequence.a.a()
                                    if (sequence.f > 0) {
                                        for (i in 0 until sequence.f) {
                                            queue.poll()
                                        }
                                    }
                                }
                                // sequence.a() is called only when at least one step survives the
                                // trimming; with both steps polled nothing is shown.
                                if (queue.size > 0) {
                                    sequence.a()
                                }
                            }
                        }
                        // These run for every success, empty list included, so the progress bar is
                        // hidden even when no tour or adapter was set up.
                        activity.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                        activity.findViewById<RecyclerView>(R.id.recyclerview_serv_contact).visibility = View.VISIBLE
                        activity.findViewById<AppCompatImageView>(R.id.imageview_grid).visibility = View.VISIBLE
                    }
                    Status.ERROR -> {
                        // On error only the progress bar is hidden; the grid image keeps the GONE
                        // that LOADING gave it.
                        activity.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    }
                    Status.LOADING -> {
                        // isLoaded picks the indicator: the loading dialog when true, the inline
                        // progress bar when false; the grid image is hidden in both cases.
                        if (activity.isLoaded) try {
                            activity.loadingDialog.show()
                        } catch (e: Exception) {
                        }
                        if (!activity.isLoaded) activity.findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
                        activity.findViewById<AppCompatImageView>(R.id.imageview_grid).visibility = View.GONE
                    }
                }
            }
            3 -> { // services
                val resource = value as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        run {
                            // Services reach setupServices only while activity.isActive is true;
                            // otherwise the success is dropped, as are all other statuses.
                            if (activity.isActive) {
                                val response = resource.data!! as ServiceResponse
                                activity.setupServices(response.data)
                            }
                        }
                    }
                    else -> {}
                }
            }
            else -> {
                // Handles every kind other than 0 to 3, treating data as one Classification whose
                // services hold a single page of a paged list.
                val data = value as Resource<*>
                when (data.status) {
                    Status.SUCCESS -> {
                        activity!!.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                        activity!!.findViewById<RecyclerView>(R.id.recyclerview_serv_contact).visibility = View.VISIBLE
                        activity!!.findViewById<AppCompatImageView>(R.id.imageview_grid).visibility = View.VISIBLE

                        // The !! here and on each service's contacts below mean a success without
                        // data, or a service without contacts, throws NullPointerException.
                        val result = data.data!! as Classification
                        val services = result.services.data
                        Log.d("getServices_size", services.size.toString())
                        activity!!.allServices = result.services.data
                        // Each filter keeps services whose contact field, as text, is neither
                        // "null" nor blank after trimming; phoneServices is filled from the
                        // Twitter contact, gridServices from the phone, searchResults from the
                        // website and appServices from the Android app.
                        activity!!.phoneServices = result.services.data.filterTo(ArrayList()) {
                            (it.contacts!!.getTwitter().toString() != "null" && it.contacts!!.getTwitter().toString().trim().isNotEmpty())
                        }
                        activity!!.gridServices = result.services.data.filterTo(ArrayList()) {
                            (it.contacts!!.phone.toString() != "null" && it.contacts!!.phone.toString().trim().isNotEmpty())
                        }
                        activity!!.searchResults = result.services.data.filterTo(ArrayList()) {
                            (it.contacts!!.website.toString() != "null" && it.contacts!!.website.toString().trim().isNotEmpty())
                        }
                        activity!!.appServices = result.services.data.filterTo(ArrayList()) {
                            (it.contacts!!.getAndroidApp().toString() != "null" && it.contacts!!.getAndroidApp().toString().trim().isNotEmpty())
                        }
                        Log.d("getServices", services.size.toString())
                        // With no active filter both lists get all services; the when below then
                        // sees the text "null" from activeFilter?.value.toString(), matches no
                        // branch and leaves them as set here.
                        if (activity!!.activeFilter == null) {
                            activity!!.bannerListener!!.clearItems()
                            activity!!.bannerListener!!.addServices(activity!!.allServices)
                            activity!!.helpListener!!.clearItems()
                            activity!!.helpListener!!.addServices(activity!!.allServices)
                        }
                        // Each branch clears both lists and then adds the same subset to each, so
                        // they always show matching services; "phone" reads gridServices and
                        // "twitter" reads phoneServices, as filled above, and any other value
                        // leaves the lists untouched.
                        when (activity!!.activeFilter?.value.toString()) {
                            "all" -> {
                                activity!!.bannerListener!!.clearItems()
                                activity!!.bannerListener!!.addServices(activity!!.allServices)
                                activity!!.helpListener!!.clearItems()
                                activity!!.helpListener!!.addServices(activity!!.allServices)
                            }
                            "phone" -> {
                                activity!!.bannerListener!!.clearItems()
                                activity!!.bannerListener!!.addServices(activity!!.gridServices)
                                activity!!.helpListener!!.clearItems()
                                activity!!.helpListener!!.addServices(activity!!.gridServices)
                            }
                            "website" -> {
                                activity!!.bannerListener!!.clearItems()
                                activity!!.bannerListener!!.addServices(activity!!.searchResults)
                                activity!!.helpListener!!.clearItems()
                                activity!!.helpListener!!.addServices(activity!!.searchResults)
                            }
                            "android_app" -> {
                                activity!!.bannerListener!!.clearItems()
                                activity!!.bannerListener!!.addServices(activity!!.appServices)
                                activity!!.helpListener!!.clearItems()
                                activity!!.helpListener!!.addServices(activity!!.appServices)
                            }
                            "twitter" -> {
                                activity!!.bannerListener!!.clearItems()
                                activity!!.bannerListener!!.addServices(activity!!.phoneServices)
                                activity!!.helpListener!!.clearItems()
                                activity!!.helpListener!!.addServices(activity!!.phoneServices)
                            }
                        }

                        // With page 2 of 5 both lists get showFooter set and one extra row, which
                        // reuses the first item, so each list must already hold a service; on page
                        // 5 of 5 isLoading is set instead.
                        if (result.services.currentPage < result.services.lastPage) {
                            // more pages follow: append a footer row to both lists
                            activity!!.bannerListener!!.showFooter = true
                            activity!!.bannerListener!!.add(activity!!.bannerListener!!.items[0] as Service)
                            activity!!.helpListener!!.showFooter = true
                            activity!!.helpListener!!.add(activity!!.helpListener!!.items[0] as Service)
                        } else {
                            activity!!.isLoading = true
                        }
                        // isLoaded is cleared after every successful page, so the next LOADING
                        // shows the inline progress bar rather than the dialog.
                        activity!!.isLoaded = false
                        activity!!.finishLoading()
                    }
                    Status.ERROR -> {
                        // An error hides the progress bar and still calls finishLoading, but
                        // leaves the service lists, the filters and isLoaded as they were.
                        activity!!.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                        activity!!.finishLoading()
                    }
                    Status.LOADING -> {
                        // Same indicator choice as the classifications branch, driven by isLoaded,
                        // which the success path above sets to false.
                        if (activity!!.isLoaded) try {
                            activity!!.loadingDialog.show()
                        } catch (e: Exception) {
                        }
                        if (!activity!!.isLoaded) activity!!.findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
                        activity!!.findViewById<AppCompatImageView>(R.id.imageview_grid).visibility = View.GONE
                    }
                }
            }
        }
    }
}
