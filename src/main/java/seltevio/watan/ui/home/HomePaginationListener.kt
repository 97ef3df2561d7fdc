package seltevio.watan.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import unnamed.PaginationScrollListener

class HomePaginationListener(mLayoutManager: LinearLayoutManager, private val fragment: HomeFragment,
                             private val commMode: Boolean): PaginationScrollListener(
    mLayoutManager
){
    /**
     * isLastPage reads the fragment's isLoadingPage flag and isLoading reads isLastPage. The names
     * are crossed, so changes to either fragment field must follow this mapping.
     */
    override fun isLastPage(): Boolean {
        return fragment.isLoadingPage
    }

    override fun isLoading(): Boolean {
        return fragment.isLastPage
    }

    override fun loadMoreItems() {
        //Increment page index to load the next one
        fragment.isLastPage = true
        fragment.page = fragment.page + 1
        if (commMode){
            // With commMode, getGovServices is observed with servicesPageObserver. Both id and
            // classification must be non-null or this throws.
            fragment.classification!!.id!!.toInt().let { fragment.homeViewModel.getGovServices(it,fragment.page) }.observe(fragment.viewLifecycleOwner,
                fragment.servicesPageObserver)
        }else{
            fragment.classification!!.id!!.toInt().let { fragment.homeViewModel.getCommServices(it,fragment.page) }.observe(
                fragment.getViewLifecycleOwner(),
                fragment.servicesPageObserver)
        }
    }
}
