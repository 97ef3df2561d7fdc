// Stand-in for Crashlytics' SessionReportingCoordinator, served, but with the member this app calls private
// there: only the members this app calls.
package com.google.firebase.crashlytics.internal.common

import android.util.Log
import com.google.android.gms.tasks.Task

class SessionReportingCoordinator {
    companion object {
        /** Called when sending a report has completed: logs the outcome and says whether it was sent. */
        @JvmStatic
        fun a(coordinator: SessionReportingCoordinator, task: Task<*>): Boolean {
            // Unlike Crashlytics, deletes no report file on success.
            if (task.isSuccessful) {
                Log.d("FirebaseCrashlytics", "Crashlytics report successfully enqueued to DataTransport")
                return true
            }
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
            return false
        }
    }
}
