/*
 * Wraps an okio Timeout and passes every read and write of the deadline and timeout to the
 * delegate, returning the delegate's own results. The wrapper's inherited state is never read, and
 * because delegate is a var, reassigning it sends all later calls to the new timeout.
 */
package unnamed

import okio.Timeout
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * A timeout that forwards all method calls to another timeout.
 */
class ForwardingTimeout(var delegate: Timeout) : Timeout() {
  override fun clearDeadline(): Timeout {
    return delegate.clearDeadline()
  }

  override fun clearTimeout(): Timeout {
    return delegate.clearTimeout()
  }

  override fun deadlineNanoTime(): Long {
    return delegate.deadlineNanoTime()
  }

  override fun deadlineNanoTime(deadlineNanos: Long): Timeout {
    return delegate.deadlineNanoTime(deadlineNanos)
  }

  override fun timeoutNanos(): Long {
    return delegate.timeoutNanos()
  }

  override fun hasDeadline(): Boolean {
    return delegate.hasDeadline()
  }

  @Throws(IOException::class)
  override fun throwIfReached() {
    delegate.throwIfReached()
  }

  override fun timeout(timeout: Long, unit: TimeUnit): Timeout {
    return delegate.timeout(timeout, unit)
  }
}
