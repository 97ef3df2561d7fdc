/*
 * Wraps a Java class as a Kotlin declaration container for use without full reflection, with
 * identity and hashing taken from the wrapped class.
 */
package unnamed

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KCallable

class PackageReference(override val jClass: Class<*>) : ClassBasedDeclarationContainer {
    /**
     * Any read of members throws, because listing callables needs the full Kotlin reflection
     * library.
     */
    override val members: Collection<KCallable<*>> get() = throw KotlinReflectionNotSupportedError()

    fun a(): Class<*> = jClass

    /**
     * Two references are equal exactly when they wrap the same Class, consistent with hashCode
     * below.
     */
    override fun equals(other: Any?): Boolean =
        other is PackageReference && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
