package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.model.Service

/** A favourites row's heart: hands the row's service to the adapter's listener. */
class FavoriteToggleListener(
    val service: Service,
    val holder: RecyclerView.ViewHolder,
    val adapter: ServicesAdapter,
    val kind: Int
) : View.OnClickListener {
    /**
     * adapter.listener is read at click time, so a listener set after binding still gets the tap.
     */
    override fun onClick(v: View?) {
        adapter.listener.onFavoriteClick(service)
    }
}

/** A favourites row's tap: hands the service to the listener of the last bound ServicesAdapter. */
class ServiceItemClickListener(val service: Service, val kind: Int) : View.OnClickListener {
    /**
     * Goes through the shared lastListener, so the most recently bound adapter's listener gets the
     * tap. A null lastListener drops it.
     */
    override fun onClick(v: View?) {
        ServicesAdapter.lastListener?.onItemClick(service)
    }
}
