/*
 * Wraps an okio Source and passes read, timeout and close straight to the delegate, so a subclass
 * overrides only the calls it needs to change.
 */
package unnamed

import okio.Buffer
import okio.Source
import okio.Timeout
import java.io.IOException

abstract class ForwardingSource(@get:JvmName("delegate") val delegate: Source) : Source {

    fun `_deprecated_delegate`(): Source = delegate

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long = delegate.read(sink, byteCount)

    override fun timeout(): Timeout = delegate.timeout()

    @Throws(IOException::class)
    override fun close() = delegate.close()

    override fun toString(): String = "${javaClass.simpleName}($delegate)"
}
