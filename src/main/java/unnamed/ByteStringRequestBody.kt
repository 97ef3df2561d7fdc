/*
 * Sends a fixed ByteString as an OkHttp request body: the length is its byte count, and writeTo
 * writes all of it on each call.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ByteString

class ByteStringRequestBody(
    val contentType: MediaType?,
    val content: ByteString
) : RequestBody() {
    override fun contentLength(): Long = content.size.toLong()
    override fun contentType(): MediaType? = contentType
    override fun writeTo(sink: BufferedSink) { sink.write(this.content) }
}
