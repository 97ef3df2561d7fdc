// Stand-in for Crashlytics' analytics.AnalyticsEventLogger, beside the other Crashlytics stand-ins (the served
// library is left out, see the README): only the members this app calls.
package com.google.firebase.crashlytics.internal.analytics

import android.os.Bundle

fun interface AnalyticsEventLogger {
    fun logEvent(name: String, params: Bundle?)
}
