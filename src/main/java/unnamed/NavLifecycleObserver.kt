package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController

class NavLifecycleObserver internal constructor(private val navController: NavController) :
    LifecycleEventObserver {
        override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
            // The controller is updated first, and entries in g are updated only when c is
            // non-null.
            navController.hostLifecycleState = event.targetState
            if (navController._graph != null) {
                for (e in navController.backQueue) {
                    e.hostLifecycleState = event.targetState
                    e.updateState()
                }
            }
        }
}
