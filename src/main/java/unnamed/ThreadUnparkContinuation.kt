package unnamed

import java.util.concurrent.locks.LockSupport

import kotlin.coroutines.CoroutineContext

class ThreadUnparkContinuation<T>(
	context: CoroutineContext,
	@JvmField val thread: Thread,
	@JvmField val job: CoroutineLoop?,
) : BaseCoroutine<T>(context, true) {
	/** Unparks [thread] unless this runs on that thread itself. */
	override fun wakeUp(value: Any?) {
		val currentThread = Thread.currentThread()
		// Unparking is skipped on the parked thread itself, where it would only leave a spare
		// permit.
		if (currentThread != thread) {
			LockSupport.unpark(thread)
		}
	}
}
