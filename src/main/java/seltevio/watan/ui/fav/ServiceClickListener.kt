package seltevio.watan.ui.fav

import seltevio.watan.model.Service
import unnamed.ServicesAdapter

/** A favourites row's tap; the screen gives no action for the row's heart. */
fun interface ServiceClickListener : ServicesAdapter.FavoriteListener {
    /**
     * A heart tap on a row does nothing. Implementers supply only the row tap.
     */
    override fun onFavoriteClick(service: Service) {}
}
