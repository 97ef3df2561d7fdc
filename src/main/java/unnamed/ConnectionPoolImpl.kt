/*
 * Holds the pool state a cleanup task reads and prunes leaked calls from a connection; the
 * file-level suppression lets it reach okhttp's internal members. pruneAndGetAllocationCount walks
 * the connection's weak call references, logs and removes cleared ones, and returns the count
 * left.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealCall
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.platform.Platform

/**
 * The pool state PoolCleanupTask works on: okhttp's RealConnectionPool keeps these members private.
 */
class ConnectionPoolImpl(taskRunner: TaskRunner, val maxIdleConnections: Int, keepAliveDuration: Long, timeUnit: TimeUnit) {
    val keepAliveDurationNs: Long = timeUnit.toNanos(keepAliveDuration)
    val cleanupQueue: TaskQueue = taskRunner.newQueue()
    val connections = ConcurrentLinkedQueue<RealConnection>()

    /** Drops the calls on [connection] that were let go unclosed, and returns how many calls remain. */
    fun pruneAndGetAllocationCount(connection: RealConnection, now: Long): Int {
        val references = connection.calls
        var i = 0
        // i moves only past live references, because a removal shifts the next entry into slot i.
        // For example, [live, cleared, live] becomes [live, live] and returns 2.
        while (i < references.size) {
            val reference = references[i]
            if (reference.get() != null) { i++; continue }
            val message = "A connection to ${connection.route().address.url} was leaked. Did you forget to close a response body?"
            Platform.get().logCloseableLeak(message, (reference as RealCall.CallReference).callStackTrace)
            references.removeAt(i)
            connection.noNewExchanges = true
            if (references.isEmpty()) {
                // Backdating idleAtNs by the keep-alive makes the connection count as idle past
                // its limit at once.
                connection.idleAtNs = now - keepAliveDurationNs
                return 0
            }
        }
        return references.size
    }
}
