package unnamed

import seltevio.watan.model.Classification
import seltevio.watan.ui.main.NewMainActivity

/** A chip of the main screen: marks it selected and loads the first page of its services. */
class ClassificationSelectListener(val activity: NewMainActivity) : ClassificationAdapter.OnItemClickListener {
    override fun onItemClick(item: Classification) {
        // Every flag is cleared first, so exactly one chip ends up selected.
        for (classification in activity.classificaionsAdapter.mWords) {
            classification.selected = false
        }
        item.selected = true
        activity.classificaionsAdapter.notifyDataSetChanged()
        activity.classification = item
        // The paging state is reset before loadServices reads it, so loading restarts at page 1.
        activity.page = 1
        activity.isLoading = false
        activity.isRefreshing = false
        activity.loadServices()
    }
}
