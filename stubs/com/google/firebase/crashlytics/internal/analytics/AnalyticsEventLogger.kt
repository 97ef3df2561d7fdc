// Stand-in for Crashlytics' analytics.AnalyticsEventLogger, which is not served here: only the members this app calls.
package com.google.firebase.crashlytics.internal.analytics

import android.os.Bundle

fun interface AnalyticsEventLogger {
    fun logEvent(name: String, params: Bundle?)
}
