package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.model.Activity

/** A log row's delete button: hands the row's entry to the adapter's second listener. */
class DeleteClickListener(
    val adapter: ActivityAdapter,
    val holder: RecyclerView.ViewHolder,
    val activity: Activity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Passes the entry captured at bind time, not one looked up from the holder's position.
        adapter.deleteListener.onDelete(activity)
    }
}
