package unnamed

import android.content.Context

import seltevio.watan.model.Classification
import seltevio.watan.model.ClassificationResponse
import seltevio.watan.model.Section
import seltevio.watan.model.ServiceResponse
import seltevio.watan.ui.home.HomeFragment
import seltevio.watan.utils.PrefUtils

import com.google.gson.Gson

/**
 * The home tab's government and search results; kind picks the payload: 0 the home sections, 2
 * the classifications, 4 a page of a classification's services, anything else search results.
 * An error closes the loading dialog and shows its message; after a failed page of services, paging
 * asks for that page again.
 */
class HomeObserver(val fragment: HomeFragment, val kind: Int) : Callback {
    override fun onChanged(value: Any?) {
        // Any value that is not a Resource throws ClassCastException here.
        val resource = value as Resource<*>
        when (resource.status) {
            Status.SUCCESS -> {
                when (kind) {
                    0 -> {
                        val sections = resource.data as ArrayList<Section>
                        // The sections are cached as JSON under "HOME". commit writes them
                        // synchronously, before they are shown.
                        fragment.requireContext().getSharedPreferences(PrefsNameProvider.getPrefsName(fragment.requireContext()), Context.MODE_PRIVATE)
                            .edit().putString("HOME", Gson().toJson(sections)).commit()
                        fragment.applySections(sections)
                    }
                    2 -> {
                        val classifications = (resource.data as ClassificationResponse).classifications
                        // Cached before showing, so the search dialogs read the new list. The list
                        // is shown only in government mode, but the loading dialog closes either
                        // way.
                        PrefUtils.setGovClassifications(fragment.requireContext(), classifications)
                        if (fragment.isGovernment) fragment.showClassifications(classifications)
                        fragment.dismissLoading()
                    }
                    4 -> {
                        // The pagination listener reads isLastPage as "loading" and isLoadingPage as
                        // "last page".
                        val services = (resource.data as Classification).services
                        // With no adapter the page is dropped, but the flags below still update.
                        fragment.servicesAdapter?.addServices(services.data)
                        fragment.isLastPage = false
                        // For example, currentPage 2 of lastPage 5 keeps paging going, while 5 of
                        // 5 stops it.
                        fragment.isLoadingPage = services.currentPage >= services.lastPage
                    }
                    else -> fragment.showSearchResults((resource.data as ServiceResponse).data)
                }
            }
            Status.ERROR -> {
                // A failed next page is asked for again on the next scroll to the end.
                if (kind == 4) {
                    fragment.page--
                    fragment.isLastPage = false
                }
                // Any failed kind closes the loading dialog. A null message is shown as the text
                // "null".
                fragment.dismissLoading()
                fragment.showToast(resource.message.toString())
            }
            // Loading states change nothing here.
            Status.LOADING -> {
            }
        }
    }
}
