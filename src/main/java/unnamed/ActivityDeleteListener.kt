package unnamed

import seltevio.watan.model.Activity
import seltevio.watan.ui.activities.ActivitiesActivity

/** The activity log's second listener: a row's delete button removes that entry. */
class ActivityDeleteListener(val activitiesActivity: ActivitiesActivity) : ActivityAdapter.DeleteListener {
    override fun onDelete(activity: Activity) {
        // The log left after the delete comes back as its first page and replaces the list.
        activitiesActivity.page = 1
        // The id is sent as text. The result is observed on the activity's lifecycle and handled
        // by CompositeCallback kind 1.
        activitiesActivity.homeViewModel.deleteActivity(activity.id.toString())
            .observe(activitiesActivity, CompositeCallback(activitiesActivity, 1))
    }
}
