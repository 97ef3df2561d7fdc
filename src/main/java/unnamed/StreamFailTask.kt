/*
 * Scheduled task that removes one stream id from an HTTP/2 connection's stream map, holding the
 * connection's lock, and returns -1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection

internal class StreamFailTask(
        name: String,
        private val connection: Http2Connection,
        private val streamId: Int,
        private val errorCode: ErrorCode
) : ScheduledTask(name, true) {
    override fun computeDelay(): Long {
        synchronized(connection) {
            connection.streams.remove(streamId)
        }
        return -1L
    }
}
