/*
 * Turns scroll paging into calls on NewMainActivity: loading more marks the activity as
 * refreshing, advances its page counter and requests the next services for the current
 * classification.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import seltevio.watan.ui.main.NewMainActivity

class MainPaginationListener(manager: LinearLayoutManager, val activity: NewMainActivity) : PaginationScrollListener(manager) {

    override fun loadMoreItems() {
        activity.run {
            isRefreshing = true
            page++
            loadNextServices(classification!!.id!!.toInt())
        }

    }

    override fun isLastPage(): Boolean {
        return activity.isLoading
    }

    override fun isLoading(): Boolean {
        return activity.isRefreshing
    }

}
