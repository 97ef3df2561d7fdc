/*
 * Keeps failed routes in insertion order; forgetRoute removes one while holding this object's
 * lock.
 */
package unnamed

import okhttp3.Route

class FailedRoutes {
    val failedRoutes = LinkedHashSet<Route>()
    @Synchronized fun forgetRoute(route: Route) {
        failedRoutes.remove(route)
    }
}
