// Stand-in for the measurement SDK's zzgd, which is not served here: only the members this app calls
// (its logger, zzaA(), with the warning level zzj() and the info level zzk()).
package com.google.android.gms.measurement.internal

import android.util.Log

class zzgd {
    private val logger = Logger()

    fun zzaA(): Logger = logger

    class Logger {
        fun zzj(): Level = Level(Log.WARN)
        fun zzk(): Level = Level(Log.INFO)
    }

    class Level(private val priority: Int) {
        fun zza(message: String) {
            Log.println(priority, "FA", message)
        }
    }
}
