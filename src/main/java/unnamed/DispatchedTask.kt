/*
 * Runs one resumption of a dispatched continuation as a scheduler task. run takes the stored state
 * and picks a success value, an exception, or the cancellation of the continuation's job, then
 * resumes the wrapped continuation with it inside that continuation's context. Subclasses supply
 * the state and the delegate, and may reinterpret results or react to cancellation. Anything
 * thrown while resuming, or by the task context's afterTask hook, is collected and reported as an
 * internal error against the delegate's context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "OPT_IN_USAGE_ERROR")

package unnamed

import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.DispatchedContinuation as DispatchedContinuation2
import kotlinx.coroutines.scheduling.Task
import kotlinx.coroutines.withContinuationContext
import kotlin.coroutines.Continuation as Continuation2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.Job

/**
 * resumeMode decides whether a cancelled job takes precedence over the taken state; only the
 * values 1 and 2 do.
 */
abstract class DispatchedTask<in T>(
    @JvmField var resumeMode: Int
) : Task() {
    internal abstract val delegate: Continuation2<T>

    internal abstract fun takeState(): Any?


    internal open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    internal open fun <T> getSuccessfulResult(state: Any?): T = state as T


    internal open fun onCancellation(state: Any?, cause: CancellationException) {}

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            // The delegate must be a DispatchedContinuation. Any other type makes this cast throw,
            // which the catch below records as a fatal exception, so the continuation is not
            // resumed.
            val delegate = delegate as DispatchedContinuation2<T>
            val continuation = delegate.continuation
            withContinuationContext(continuation, delegate.countOrElement) {
                val context = continuation.context
                val state = takeState()
                var cause: Throwable? = getExceptionalResult(state)

                // in resume modes 1 and 2 a cancelled job overrides the taken state
                val job = if (cause == null && (resumeMode == 1 || resumeMode == 2)) context[Job] else null
                if (job != null && !job.isActive) {
                    val doCause = job.getCancellationException()
                    onCancellation(state, doCause)
                    continuation.resumeWith(Result.failure(doCause))
                } else {
                    if (cause != null) {
                        continuation.resumeWith(Result.failure(cause))
                    } else {
                        continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                    }
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        }

        // afterTask runs even when resuming threw. Its own failure is captured instead of thrown,
        // so both failures can be reported together.
        val result = runCatching { taskContext.afterTask() }
        handleFatalException(fatalException, result.exceptionOrNull())
    }

    internal fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both fail, the resume failure becomes the reported cause and the afterTask failure
        // is attached to it as suppressed.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
            "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
        handleCoroutineException(this.delegate.context, reason)
    }
}
