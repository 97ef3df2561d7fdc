// Stand-in for Crashlytics' common.Utils, served, but with the members this app calls private there: only the
// members this app calls (the continuations it runs when a task completes).
package com.google.firebase.crashlytics.internal.common

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.CountDownLatch

object Utils {
    /** Releases [latch] once [task] has completed; returns nothing. */
    @JvmStatic
    fun c(latch: CountDownLatch, task: Task<*>): Any? {
        latch.countDown()
        return null
    }

    /** Passes the outcome of [task] on to [source], unless the source is already set. */
    @JvmStatic
    fun <T> d(source: TaskCompletionSource<T>, task: Task<T>): Any? {
        if (task.isSuccessful) {
            source.trySetResult(task.result)
        } else {
            task.exception?.let { source.trySetException(it) }
        }
        return null
    }
}
