/*
 * Adds a suppressed exception with the platform Throwable.addSuppressed when the SDK level allows
 * it, else through ThrowableHelper.
 */
package unnamed

open class SuppressingThrowableHandler : ThrowableHelper() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkInt = Build.SDK_INT
        // An unreadable level (null), as when the reflective lookup fails off Android, counts as
        // new enough; only a known level below 19 uses the fallback.
        if (sdkInt == null || sdkInt >= 19) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    /** Android SDK level read through reflection; null when it cannot be read or is not positive. */
    class Build {
        companion object {
            @JvmField
            val SDK_INT: Int?

            init {
                var sdkVersion: Int?
                try {
                    val value = Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null)
                    sdkVersion = if (value is Int) value else null
                } catch (e: Throwable) {
                    sdkVersion = null
                }
                SDK_INT = if (sdkVersion != null && sdkVersion > 0) sdkVersion else null
            }
        }
    }
}
