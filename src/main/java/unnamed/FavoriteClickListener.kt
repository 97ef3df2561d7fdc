package unnamed

import seltevio.watan.model.Service
import seltevio.watan.ui.home.HomeFragment
import seltevio.watan.ui.main.NewMainActivity

/** The favourite icon of a row: kind 0 on the home tab, anything else on the main screen. */
class FavoriteClickListener(val owner: Any, val kind: Int) : ServiceAdapter2.OnFavoriteClickListener {
    /**
     * The owner is cast by kind. A kind 0 listener must be built with a HomeFragment and any other
     * kind with a NewMainActivity, or the cast throws. A null serviceId throws too.
     */
    override fun onFavoriteClick(service: Service) {
        when (kind) {
            0 -> {
                val fragment = owner as HomeFragment
                // The requested state is the inverse of the current flag, with a null flag
                // counting as not favourite.
                fragment.homeViewModel.addFav(service.serviceId!!.toInt())
                    .observe(fragment.viewLifecycleOwner, ResultCallback(0, fragment, service.favorite != true))
            }
            else -> (owner as NewMainActivity).updateFavorite(service.serviceId!!.toInt(), service.favorite != true)
        }
    }
}
