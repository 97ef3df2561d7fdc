/*
 * A coroutine that, on completion from another thread, unparks the thread it was given, so that
 * thread can return from LockSupport.park.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "OPT_IN_USAGE_ERROR", "OPT_IN_OVERRIDE_ERROR")

package unnamed

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.EventLoop
import java.util.concurrent.locks.LockSupport

import kotlin.coroutines.CoroutineContext

class ThreadUnparkContinuation<T>(
	context: CoroutineContext,
	@JvmField val thread: Thread,
	@JvmField val job: EventLoop?,
) : AbstractCoroutine<T>(context, true, true) {
	/** Unparks [thread] unless this runs on that thread itself. */
	override fun afterCompletion(value: Any?) {
		val currentThread = Thread.currentThread()
		// On the same thread there is nothing to wake, and an unpark there would leave a permit
		// that makes the next park return at once.
		if (currentThread != thread) {
			LockSupport.unpark(thread)
		}
	}
}
