/*
 * Abstract base sink that hands close, flush and timeout straight to the wrapped delegate; each
 * subclass must implement write.
 */
package unnamed

import okio.Sink
import java.io.IOException

abstract class ForwardingSink(val delegate: Sink) : Sink {

    @Throws(IOException::class)
    override fun close() = delegate.close()

    @Throws(IOException::class)
    override fun flush() = delegate.flush()

    final override fun timeout() = delegate.timeout()

    final override fun toString() = javaClass.simpleName + "(" + delegate + ")"
}
