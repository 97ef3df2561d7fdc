/*
 * Passes one emitted value to a HomeFragment, and the index given at construction decides how the
 * value is read: 0 as a list of sections, 1 as an announcement response, and any other value as a
 * classification response. On success, lists are saved as JSON in shared preferences and given to
 * the fragment. Errors at most dismiss the fragment's loading state, and loading is ignored. Every
 * branch casts t without a check, so the index must match what is emitted.
 */
package unnamed

import seltevio.watan.base.Status
import seltevio.watan.model.LeastAnnouncementResponse
import seltevio.watan.model.ClassificationResponse
import seltevio.watan.model.Section
import seltevio.watan.ui.home.HomeFragment

import com.bumptech.glide.Glide
import com.github.siyamed.shapeimageview.RoundedImageView
import com.google.gson.Gson

import android.content.Context
import android.view.View
import android.widget.ImageView

class HomeFragmentObserver(val fragment: HomeFragment, val index:Int) : Callback {
    override fun onChanged(t: Any?) {
        when(index){
            0->{
                // The element type is not checked at runtime. A t that is not a Resource throws
                // here, outside any try, and leaves onChanged.
                val resource: Resource<List<*>> = t as Resource<List<*>>
                when (resource.status) {
                    Status.SUCCESS -> {
                        try {
                            val context = fragment.requireContext()
                            // The data must be an ArrayList, not just any List. Any other type
                            // throws, and the catch skips saving.
                            val commercialList = resource.data as ArrayList<*>
                            val pref = context.getSharedPreferences(
                                PrefsNameProvider.getPrefsName(
                                    context
                                ),
                                Context.MODE_PRIVATE
                            )
                            // commit writes synchronously on the calling thread. Any failure in
                            // this block, including requireContext on a detached fragment, is
                            // swallowed, and applySections below still runs.
                            pref.edit().putString(
                                "HOME_COMMERCIAL",
                                Gson().toJson(commercialList)
                            ).commit()
                        }catch (e:Exception){}
                        try{
                            // Erasure means the element type is never checked here. A wrong
                            // element type only fails inside applySections, and that failure is
                            // caught.
                            fragment.applySections(resource.data as ArrayList<Section>)
                        }catch (e:Exception){}
                    }
                    Status.ERROR -> {
                        try {fragment.dismissLoading() }catch (e:Exception){}

                    }
                    Status.LOADING -> {

                    }
                }
            }
            1->{
                val leatsAnnouncementResponse: Resource<LeastAnnouncementResponse> =
                    t as Resource<LeastAnnouncementResponse>
                when (leatsAnnouncementResponse.status) {
                    Status.SUCCESS -> {
                        // The data is cast with no null check, so a SUCCESS whose data is null
                        // throws out of onChanged.
                        val response = leatsAnnouncementResponse.data as LeastAnnouncementResponse
                        if (response.announcement != null) {
                            // The announcement is stored on the fragment before any view work, so
                            // it is kept even if the view lookups below fail.
                            fragment.announcement = response.announcement
                            // Showing both views and starting the image load share one try. The
                            // two click listeners set after it are outside the try, so a missing
                            // or mistyped view there throws out of onChanged.
                            try {
                                (fragment.findCachedViewById(ViewIds.imageview_announcment) as RoundedImageView).visibility =
                                    View.VISIBLE
                                (fragment.findCachedViewById(ViewIds.imageview_close_ann) as ImageView).visibility =
                                    View.VISIBLE
                                Glide.with(
                                    fragment.requireContext())
                                    .load(response.announcement!!.image)
                                    .into(fragment.findCachedViewById(ViewIds.imageview_announcment) as RoundedImageView)
                            }catch (e:Exception){}
                            (fragment.findCachedViewById(ViewIds.imageview_announcment) as RoundedImageView)
                                .setOnClickListener(AnnouncementClickListener(3,response ,fragment))
                            (fragment.findCachedViewById(ViewIds.imageview_close_ann) as ImageView)
                                .setOnClickListener(HomeButtonClickListener(fragment,4))

                        } else {

                            // Only hides the views; the fragment's announcement field keeps
                            // whatever value it had before.
                            try {
                                (fragment.findCachedViewById(ViewIds.imageview_announcment) as RoundedImageView).visibility =
                                    View.GONE
                                (fragment.findCachedViewById(ViewIds.imageview_close_ann) as ImageView).visibility =
                                    View.GONE
                            }catch (e:Exception){}

                        }
                    }
                    Status.ERROR -> {

                    }
                    Status.LOADING -> {

                    }
                }
            }
            else->{
                val classificationResponse: Resource<ClassificationResponse> =
                    t as Resource<ClassificationResponse>
                when (classificationResponse.status) {
                    Status.SUCCESS -> {
                        // This requireContext is outside any try, so a fragment that is not
                        // attached throws out of onChanged.
                        val context = fragment.requireContext()
                        val classificationList =
                            (classificationResponse.data as ClassificationResponse).classifications

                        val pref = context.getSharedPreferences(
                            PrefsNameProvider.getPrefsName(
                                context
                            ),
                            Context.MODE_PRIVATE
                        )
                        // The classification list is cached even for a government fragment that
                        // does not show it.
                        pref.edit().putString(
                            "COMM_CALSSIFICATIONS",
                            Gson().toJson(classificationList)
                        ).commit()
                        // Reads the classifications again from the response rather than reusing
                        // classificationList; both refer to the same property.
                        if (!fragment.isGovernment)
                            fragment.showClassifications((classificationResponse.data as ClassificationResponse).classifications)
                        try{
                            // Loading is dismissed only after the list has been cached and shown,
                            // so a failure in those steps leaves the loading state in place.
                            fragment.dismissLoading()
                        }catch (e:Exception){}

                    }
                    Status.ERROR -> {
                        try {
                            fragment.dismissLoading()
                        }catch (e:Exception){}
                    }
                    Status.LOADING -> {

                    }
                }
            }
        }
    }
}
