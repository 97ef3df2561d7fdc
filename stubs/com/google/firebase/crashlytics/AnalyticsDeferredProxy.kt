// Stand-in for Crashlytics' AnalyticsDeferredProxy, served, but with the member this app calls private there:
// only the members this app calls.
package com.google.firebase.crashlytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger

class AnalyticsDeferredProxy {
    /** Where events go; until an analytics logger is set, they are only written to the log. */
    @Volatile
    var analyticsEventLogger: AnalyticsEventLogger = AnalyticsEventLogger { name, _ ->
        Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics: $name")
    }

    companion object {
        /** Hands the event on to the proxy's current logger. */
        @JvmStatic
        fun b(proxy: AnalyticsDeferredProxy, name: String, params: Bundle?) {
            proxy.analyticsEventLogger.logEvent(name, params)
        }
    }
}
