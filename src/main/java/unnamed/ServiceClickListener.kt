package unnamed

import android.view.View

import seltevio.watan.model.Service

/**
 * This class represents a custom click listener for individual service items.
 * It handles click actions based on the specified action type.
 *
 * @property service The associated [Service] object for this listener.
 * @property action Selects which listener is notified on click.
 */
class ServiceClickListener(
	@JvmField val service: Service,
	@JvmField val action: Int,
) : View.OnClickListener {
	override fun onClick(v: View) {
		// Each target listener is a nullable shared field, so a click while it is unset does
		// nothing; any action besides 0 and 1 goes to ServiceAdapter2.
		when (action) {
			0 -> ServiceAdapter.clickListener?.onServiceClick(service)
			1 -> ServiceListenerHost.lastListener?.onServiceClick(service)
			else -> ServiceAdapter2.itemClickListenerHolder?.onItemClick(service)
		}
	}
}
