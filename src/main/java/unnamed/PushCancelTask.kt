/*
 * Scheduled task that cancels one pushed HTTP/2 stream: it writes RST_STREAM with CANCEL for the
 * stream id and then removes that id from the connection's stream map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.IOException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection

internal class PushCancelTask(
        name: String,
        private val connection: Http2Connection,
        private val streamId: Int,
        private val requestHeaders: List<*>
) : ScheduledTask(name, true) {
    override fun computeDelay(): Long {
        // reset the pushed stream and forget it; I/O failures are ignored
        try {
            connection.writer.rstStream(streamId, ErrorCode.CANCEL)
            // The map is changed while holding the connection's lock; if the write above throws,
            // this removal is skipped.
            synchronized(connection) {
                connection.streams.remove(streamId)
            }
        } catch (_: IOException) {
        }
        return -1L
    }
}
