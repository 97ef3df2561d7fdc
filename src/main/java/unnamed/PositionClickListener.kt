package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import seltevio.watan.model.Service

/** The favourite icon of a ServiceAdapter2 row: hands the row's service to the shared listener. */
class PositionClickListener(val kind: Int, val service: Service, val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        ServiceAdapter2.favoriteListenerHolder?.onFavoriteClick(service)
    }
}
