package unnamed

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.reflect.KCallable

class y60(override val jClass: Class<*>) : Any(), na {
    override val members: Collection<KCallable<*>> get() = throw KotlinReflectionNotSupportedError()

    fun a(): Class<*> = jClass

    /**
     * Equality and hash rely only on the wrapped class, so wrappers of one class are
     * interchangeable.
     */
    override fun equals(other: Any?): Boolean =
        other is y60 && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
