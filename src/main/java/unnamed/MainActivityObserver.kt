/*
 * Routes the result of several background requests back into NewMainActivity, picking the handler
 * by the integer kind given at construction. Each result is read as a Resource, and its status
 * decides the action. Success can fill the services list, save classifications as JSON in shared
 * preferences, show or hide an announcement image, or append a further page of services to two
 * adapters. For paging, the end of each adapter's item list carries a footer row: a success
 * removes it before appending new rows and puts it back only while more pages remain. The
 * activity's page counter is stepped back on a failed page.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView

import seltevio.watan.model.Classification
import seltevio.watan.model.ClassificationResponse
import seltevio.watan.model.LeastAnnouncementResponse
import seltevio.watan.model.Service
import seltevio.watan.model.ServiceResponse
import seltevio.watan.ui.main.NewMainActivity

import com.bumptech.glide.Glide
import com.google.gson.Gson

/**
 * Holds the activity whose fields and views each branch changes; kind is fixed for the instance,
 * so one instance is needed per request type.
 */
class MainActivityObserver(
    val activity: NewMainActivity,
    val kind: Int
) : Callback {

    /**
     * Every branch casts result to Resource<*> without checking, so any other type throws
     * ClassCastException here; kinds 1 and 4 read the status but change nothing.
     */
    override fun onResult(result: Any?) {
        when (kind) {
            //services response
            0 -> {
                val resource = result as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        // Services are handed to the activity before loadServices runs, so it sees
                        // the new data; on ERROR the same call runs on whatever was set before,
                        // and in both cases any exception it throws is caught and dropped.
                        activity.setupServices((resource.data as ServiceResponse).data)
                        try {
                            activity.loadServices()
                        } catch (e: Exception) {
                        }
                    }
                    Status.ERROR -> {
                        try {
                            activity.loadServices()
                        } catch (e: Exception) {
                        }
                    }
                    Status.LOADING -> {
                    }
                }
            }
            1 -> {
                val resource = result as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {

                    }
                    Status.ERROR -> {

                    }
                    Status.LOADING -> {

                    }
                }
            }

            //classifications, cached as JSON in the preferences
            2 -> {
                val resource = result as Resource<*>

                when (resource.status) {
                    Status.SUCCESS -> {

                        var classifications =
                            (resource.data as ClassificationResponse).classifications

                        // The preferences file name comes from PrefsNameProvider, so readers of
                        // this cached JSON must open the same file and use the same key string as
                        // written here.
                        val preferences =
                            activity.getSharedPreferences(
                                PrefsNameProvider.getPrefsName(activity),
                                Context.MODE_PRIVATE
                            )
                        val editor = preferences.edit()
                        editor.putString("COMM_CALSSIFICATIONS", Gson().toJson(classifications))
                        // commit writes synchronously on the calling thread and its boolean result
                        // is not checked.
                        editor.commit()


                    }
                    Status.ERROR -> {

                    }
                    Status.LOADING -> {

                    }
                }

            }

            //latest announcement
            3 -> {

                val resource = result as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {

                        var service = (resource.data as LeastAnnouncementResponse)
                        if (service.announcement != null) {

                            // The announcement is kept on the activity so
                            // AnnouncementClickListener and the close button can act on it later.
                            activity.announcement = service.announcement!!

                            try {

                                // Both views are made visible before the image loads; if a lookup
                                // or Glide throws, the exception is swallowed and the views may
                                // stay in whatever state they reached.
                                activity.findViewById<com.github.siyamed.shapeimageview.RoundedImageView>(
                                    ViewIds.imageview_announcment
                                ).visibility = View.VISIBLE
                                activity.findViewById<ImageView>(ViewIds.imageview_close_ann).visibility =
                                    View.VISIBLE

                                Glide.with(activity)
                                    .load(service.announcement!!.image)
                                    .into(
                                        activity.findViewById<com.github.siyamed.shapeimageview.RoundedImageView>(
                                            ViewIds.imageview_announcment
                                        )
                                    )
                            } catch (e: Exception) {
                            }


                            // These listeners are attached outside the try block, so a missing
                            // view here throws out of onResult instead of being ignored.
                            activity.findViewById<com.github.siyamed.shapeimageview.RoundedImageView>(
                                ViewIds.imageview_announcment
                            )
                                .setOnClickListener(
                                    AnnouncementClickListener(
                                        4,
                                        service,
                                        activity
                                    )
                                )
                            activity.findViewById<ImageView>(ViewIds.imageview_close_ann)
                                .setOnClickListener(MainMenuClickListener(activity, 8))


                        } else {
                            // With no announcement, both the image and its close button are hidden
                            // with GONE, so they take up no layout space.
                            try {
                                activity.findViewById<com.github.siyamed.shapeimageview.RoundedImageView>(
                                    ViewIds.imageview_announcment
                                ).visibility = View.GONE
                                activity.findViewById<ImageView>(ViewIds.imageview_close_ann).visibility =
                                    View.GONE
                            } catch (e: Exception) {
                            }



                        }
                    }
                    Status.ERROR -> {

                    }
                    Status.LOADING -> {

                    }
                }


            }
            4 -> {

                val resource = result as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {

                    }
                    Status.ERROR -> {

                    }
                    Status.LOADING -> {

                    }
                }


            }
            //load_next
            else -> {
                // Any kind not matched above, including negative values, lands in this page-append
                // branch.
                val resource = result as Resource<*>

                when (resource.status) {
                    Status.SUCCESS -> {

                        var serv: Service?

                        activity.bannerListener!!.showFooter = false
                        // Drops the last row of each adapter, which the previous page left as the
                        // footer placeholder; this must come before adding services so new rows go
                        // above the re-added footer. An empty items list makes get(-1) throw.
                        activity.bannerListener!!.items!!.apply {
                            val last = size - 1
                            serv = get(last)
                            removeAt(last)
                            activity.bannerListener!!.notifyItemRemoved(last)
                        }

                        activity.helpListener!!.showFooter = false
                        activity.helpListener!!.items!!.apply {
                            val last = size - 1
                            serv = get(last)
                            removeAt(last)
                            activity.helpListener!!.notifyItemRemoved(last)
                        }

                        // Cleared only after both footers are removed.
                        activity.isRefreshing = false
                        var service = (resource.data as Classification)
                        Log.d("getServicesNext_size", "" + service!!.services!!.data.size)
                        // The full page goes into allServices unfiltered, while the four lists
                        // below each get only services whose chosen contact field is present.
                        activity.allServices!!.addAll(service!!.services!!.data)

                        // The "${...}" template turns null into the text "null", so a null field,
                        // a literal "null" string and a blank value are all excluded: for example
                        // null, "  " and "null" are dropped, while "@x" is kept. A service with
                        // null contacts throws.
                        activity.phoneServices!!.addAll(service!!.services!!.data!!.filter { "${it.contacts!!.getTwitter()}" != "null" && "${it.contacts!!.getTwitter()}".trim().isNotEmpty() })
                        activity.gridServices!!.addAll(service!!.services!!.data!!.filter { "${it.contacts!!.phone}" != "null" && "${it.contacts!!.phone}".trim().isNotEmpty() })
                        activity.searchResults!!.addAll(service!!.services!!.data!!.filter { "${it.contacts!!.website}" != "null" && "${it.contacts!!.website}".trim().isNotEmpty() })
                        activity.appServices!!.addAll(service!!.services!!.data!!.filter { "${it.contacts!!.getAndroidApp()}" != "null" && "${it.contacts!!.getAndroidApp()}".trim().isNotEmpty() })


                        // With no active filter the whole page is added here; the when below then
                        // sees the text "null" and falls to its empty else, so the page is not
                        // added twice.
                        if (activity.activeFilter == null) {
                            activity.bannerListener!!.addServices(service!!.services!!.data!!)
                            activity.helpListener!!.addServices(service!!.services!!.data!!)
                        }


                        // Filter values other than the five listed add nothing to the adapters,
                        // though the lists above were still extended.
                        when ("${activity.activeFilter?.value}") {
                            "all" -> {
                                activity.bannerListener!!.addServices(service!!.services!!.data!!)
                                activity.helpListener!!.addServices(service!!.services!!.data!!)
                            }
                            "phone" -> {
                                activity.bannerListener!!.addServices(service!!.services!!.data!!.filter { "${it.contacts!!.phone}" != "null" && "${it.contacts!!.phone}".trim().isNotEmpty() })
                                activity.helpListener!!.addServices(service!!.services!!.data!!.filter { "${it.contacts!!.phone}" != "null" && "${it.contacts!!.phone}".trim().isNotEmpty() })
                            }
                            "twitter" -> {
                                activity.bannerListener!!.addServices(service!!.services!!.data!!.filter { "${it.contacts!!.getTwitter()}" != "null" && "${it.contacts!!.getTwitter()}".trim().isNotEmpty() })
                                activity.helpListener!!.addServices(service!!.services!!.data!!.filter { "${it.contacts!!.getTwitter()}" != "null" && "${it.contacts!!.getTwitter()}".trim().isNotEmpty() })
                            }
                            "website" -> {
                                activity.bannerListener!!.addServices(service!!.services!!.data!!.filter { "${it.contacts!!.website}" != "null" && "${it.contacts!!.website}".trim().isNotEmpty() })
                                activity.helpListener!!.addServices(service!!.services!!.data!!.filter { "${it.contacts!!.website}" != "null" && "${it.contacts!!.website}".trim().isNotEmpty() })
                            }
                            "android_app" -> {
                                activity.bannerListener!!.addServices(service!!.services!!.data!!.filter { "${it.contacts!!.getAndroidApp()}" != "null" && "${it.contacts!!.getAndroidApp()}".trim().isNotEmpty() })
                                activity.helpListener!!.addServices(service!!.services!!.data!!.filter { "${it.contacts!!.getAndroidApp()}" != "null" && "${it.contacts!!.getAndroidApp()}".trim().isNotEmpty() })
                            }
                            else -> {

                            }
                        }


                        // With currentPage 2 and lastPage 5 a footer is put back; on page 5 none
                        // is, so no further row is removed or added on a later call.
                        if (service.services!!.currentPage < service.services!!.lastPage) {
                            activity.bannerListener!!.showFooter = true
                            // The footer row is a copy of the first item, so items must be
                            // non-empty; it also goes into serviceCache, and notifyItemInserted is
                            // given the new last index.
                            activity.bannerListener!!.items!!.add(activity.bannerListener!!.items!!.get(0))
                            activity.bannerListener!!.serviceCache!!.add(activity.bannerListener!!.items!!.get(0))
                            activity.bannerListener!!.notifyItemInserted(activity.bannerListener!!.items!!.size - 1)


                            activity.helpListener!!.showFooter = true
                            activity.helpListener!!.items!!.add(activity.helpListener!!.items!!.get(0))
                            activity.helpListener!!.serviceCache!!.add(activity.helpListener!!.items!!.get(0))
                            activity.helpListener!!.notifyItemInserted(activity.helpListener!!.items!!.size - 1)


                        } else {
                            // isLoading becomes true once the last page arrives and nothing in
                            // this class sets it back to false.
                            activity.isLoading = true
                        }

                    }
                    Status.ERROR -> {
                        // A failed next page is asked for again on the next scroll to the end.
                        activity.page--
                        activity.isRefreshing = false
                    }
                    Status.LOADING -> {

                    }
                }
            }
        }
    }
}
