// Stand-in for androidx.navigation's NavController and NavBackStackEntry, which are not served here:
// only the members this app calls (through unnamed/NavLifecycleObserver).
package androidx.navigation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

open class NavController {
    /** The state of the host's lifecycle, which caps every entry's state. */
    var hostLifecycleState: Lifecycle.State = Lifecycle.State.INITIALIZED
    /** The graph set on this controller; entries follow the host only once there is one. */
    var _graph: Any? = null
    val backQueue: ArrayDeque<NavBackStackEntry> = ArrayDeque()
}

class NavBackStackEntry : LifecycleOwner {
    private val registry = LifecycleRegistry(this)
    var hostLifecycleState: Lifecycle.State = Lifecycle.State.CREATED
    var maxLifecycle: Lifecycle.State = Lifecycle.State.RESUMED
    override val lifecycle: Lifecycle get() = registry

    /** Moves this entry's lifecycle to the lower of the host's state and its own cap. */
    fun updateState() {
        registry.currentState = if (hostLifecycleState < maxLifecycle) hostLifecycleState else maxLifecycle
    }
}
