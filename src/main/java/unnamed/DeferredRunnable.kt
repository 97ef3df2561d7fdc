/*
 * Wraps one deferred call as a Runnable, chosen by kind: kind 1 hands a window layout to the
 * callback held by a layout listener wrapper; any other kind reports a scheduled job as done. Both
 * target and argument are cast, so a wrong pairing throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import android.app.job.JobParameters
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

class DeferredRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val listener = target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val windowLayoutInfo = argument as WindowLayoutInfo
                listener.callback.accept(windowLayoutInfo)
            }
            else -> {
                val jobService = target as JobInfoSchedulerService
                val jobParameters = argument as JobParameters
                // Passing false tells the scheduler not to reschedule the job.
                jobService.jobFinished(jobParameters, false)
            }
        }
    }
}
