@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

internal object CoroutineDebugNames {
    const val DEFAULT_INDEX = 0

    init {
        // Resolve the class names at run time, falling back to the fixed names on failure
        val baseContinuationClassName = kotlin.runCatching {
            // runCatching only catches thrown errors, so a null canonicalName passes through
            // instead of using the fallback.
            BaseContinuationImpl::class.java.canonicalName
        }.getOrElse {
            "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
        }

        val stacktraceRecovery = kotlin.runCatching {
            CoroutineDebugNames::class.java.canonicalName
        }.getOrElse {
            "kotlinx.coroutines.internal.StackTraceRecoveryKt"
        }
    }
}
