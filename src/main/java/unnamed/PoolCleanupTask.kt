@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import okhttp3.internal.closeQuietly
import okhttp3.internal.connection.RealConnection

/** Task that evicts idle connections from the pool. */
class PoolCleanupTask(val pool: ConnectionPoolImpl, name: String) : ScheduledTask(name, true) {
    /**
     * Returns nanoseconds until the next run: 0 to run again at once, -1 when there are no
     * connections.
     */
    override fun computeDelay(): Long {
        val now = System.nanoTime()

        // Find the longest idle time of connections, if it equals or exceeds the keep alive
        // duration, then the connection will be cleaned up. Otherwise, the next run should be
        // at the point where a live connection will reach the keep alive duration.
        var idleCount = 0
        var inUseCount = 0
        // Starts at Long.MIN_VALUE so the first idle connection always becomes the candidate.
        var longestIdleDuration = Long.MIN_VALUE
        var longestIdleConnection: RealConnection? = null
        for (connection in pool.connections) {
            synchronized(connection) {
                // If the connection is in use, keep searching.
                if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
                    inUseCount++
                    return@synchronized
                }

                idleCount++

                // Remember the connection that has been idle the longest.
                val idleDuration = now - connection.idleAtNs
                if (idleDuration > longestIdleDuration) {
                    longestIdleDuration = idleDuration
                    longestIdleConnection = connection
                }
            }
        }
        return when {
            // Evict when the oldest idle connection reached keep-alive or too many are idle; both
            // imply an idle connection was seen, so the candidate is set.
            longestIdleDuration >= this.pool.keepAliveDurationNs || idleCount > this.pool.maxIdleConnections -> {
                // We've chosen a connection to evict. Confirm it's still okay to be evicted,
                // then close it.
                val connection = longestIdleConnection!!
                var duration: Long
                synchronized(connection) {
                    if (!connection.calls.isEmpty()) return 0  // No longer idle.
                    // If the idle timestamp moved since the scan, the connection was used
                    // meanwhile; returning 0 rescans at once.
                    if (connection.idleAtNs + longestIdleDuration != now) return 0  // No longer idle.
                    // Blocked and removed under the lock, so no caller can pick it up before its
                    // socket closes.
                    connection.noNewExchanges = true
                    pool.connections.remove(connection)
                    duration = 0
                }

                // The socket is closed after the connection lock is released.
                longestIdleConnection!!.socket().closeQuietly()
                if (pool.connections.isEmpty()) pool.cleanupQueue.cancelAll()
                duration// We closed a connection, do not wait before next cleanup.
            }
            idleCount > 0 -> {
                // A connection will be ready to evict soon.
                pool.keepAliveDurationNs - longestIdleDuration
            }
            inUseCount > 0 -> {
                // All connections are in use. It'll be at least the keep alive duration 'til we run
                // again.
                pool.keepAliveDurationNs
            }
            else -> {
                // No connections, idle or in use.
                -1
            }
        }
    }
}
