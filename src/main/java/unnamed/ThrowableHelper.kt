package unnamed

import java.lang.reflect.Method
import kotlin.random.Random

open class ThrowableHelper {
    /**
     * Holds `Throwable.addSuppressed(Throwable)` looked up by reflection, or null when the
     * runtime does not have it.
     */
    object SuppressedMethodCache {
        @JvmField
        val ADD_SUPPRESSED: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            // The match requires exactly one Throwable parameter, so overloads with other
            // signatures are skipped.
            ADD_SUPPRESSED = throwableMethods.find { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }
            throwableMethods.find { it.name == "getSuppressed" }
        }
    }

    /**
     * Adds [exception] to the suppressed exceptions of [cause] when the runtime supports it.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If the lookup found nothing, this does nothing and the exception is dropped.
        SuppressedMethodCache.ADD_SUPPRESSED?.invoke(cause, exception)
    }

    open fun newRandom(): Random {
        // Each call returns a new instance.
        return ThreadLocalRandomSource()
    }
}
