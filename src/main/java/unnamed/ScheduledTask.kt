package unnamed

import okhttp3.internal.concurrent.TaskQueue

/**
 * A work to be scheduled for execution at some point in the future.
 */
abstract class ScheduledTask(
	name: String,
	@JvmField val enabled: Boolean,
) {
	/** The queue this task is attached to; null by default. */
	@JvmField
	var parent: TaskQueue? = null

	/** The time to execute this task; -1 until set. */
	@JvmField
	var deadline = -1L

	/** Human-readable literal identifying this task. */
	@JvmField
	val name: String = name

	abstract fun computeDelay(): Long

	/**
	 * Final, so every task prints as the name given at construction.
	 */
	final override fun toString() = name
}
