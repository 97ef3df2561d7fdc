/*
 * Runs the HTTP/2 connection listener's onStream callback for one stream as a scheduled task,
 * logging any IOException from it and then closing the stream with PROTOCOL_ERROR.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.platform.Platform
import java.io.IOException

import okhttp3.internal.http2.ErrorCode

class StreamListenerTask(
    name: String,
    val connection: Http2Connection,
    val stream: Http2Stream
) : ScheduledTask(name, true) {

    override fun computeDelay(): Long {
        try {
            connection.listener.onStream(stream)
        } catch (e: IOException) {
            Platform.get().log(connection.connectionName + "Http2Connection.Listener failure for ", Platform.INFO, e)
            try {
                // An error from this close is dropped, so both paths return -1.
                stream.close(ErrorCode.PROTOCOL_ERROR, e)
            } catch (ignored: IOException) {
            }
        }
        return -1
    }
}
