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
		// The target listener is a nullable shared field, so a click while it is unset does
		// nothing; no other action has a target.
		when (action) {
			0 -> ServiceAdapter.clickListener?.onServiceClick(service)
		}
	}
}
