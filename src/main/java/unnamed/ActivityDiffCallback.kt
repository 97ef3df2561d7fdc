package unnamed

import seltevio.watan.model.Activity
import seltevio.watan.ui.activities.ActivitiesActivity

/** The activity log's second listener: a row's delete button removes that entry. */
class ActivityDiffCallback(val activitiesActivity: ActivitiesActivity) : ActivityAdapter.OpenListener {
    override fun onOpen(activity: Activity) {
        // The log left after the delete comes back as its first page and replaces the list.
        activitiesActivity.mode = 1
        activitiesActivity.homeViewModel.deleteActivity(activity.id.toString())
            .observe(activitiesActivity, CompositeCallback(activitiesActivity, 1))
    }
}
