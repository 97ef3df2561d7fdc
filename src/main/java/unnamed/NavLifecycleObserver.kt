@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController

class NavLifecycleObserver internal constructor(private val navController: NavController) :
    LifecycleEventObserver {
        override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
            // The controller is updated first, then each entry on its back stack (empty until a
            // graph is set).
            navController.hostLifecycleState = event.targetState
            for (e in navController.currentBackStack.value) {
                e.handleLifecycleEvent(event)
            }
        }
}
