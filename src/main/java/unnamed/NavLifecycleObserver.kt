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
            navController.q = event.a()
            if (navController.c != null) {
                for (e in navController.g) {
                    e.g = event.a()
                    e.b()
                }
            }
        }
}
