/*
 * Adapts an OutputStream to okio's Sink. write drains the source buffer's segments into the
 * stream, while close, flush and timeout pass straight through.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package unnamed

import okio.SegmentPool
import okio.Sink
import okio.Timeout
import okio.checkOffsetAndCount
import java.io.OutputStream

class OutputStreamSink(
    private val out: OutputStream, private val timeout: Timeout) :
    Sink {


    override fun close() {
        out.close()
    }

    override fun write(source: unnamed.Buffer, byteCount: Long) {
        // Rejects a negative byteCount or one larger than the buffer holds.
        checkOffsetAndCount(source.size, 0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            timeout.throwIfReached()
            val head = source.head!!
            val toCopy = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)

            head.pos += toCopy
            remaining -= toCopy
            source.size -= toCopy.toLong()

            // A drained head segment is unlinked and returned to the pool. Example: writing 10
            // bytes when the head holds 6 copies those 6, recycles that segment, then copies 4
            // from the next one.
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    override fun flush() = out.flush()


    override fun timeout(): Timeout = timeout


    override fun toString() = "sink($out)"
}
