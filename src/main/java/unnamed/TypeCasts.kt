/*
 * Runtime type checks that throw ClassCastException, with Kotlin type names in the message, when a
 * collection or function object does not fit the Kotlin type it is about to be used as.
 * toMutableCollection and checkFunctionArity make the decisions, arityOf feeds the arity check,
 * and throwCCE builds the error for both.
 */
package unnamed

import java.util.AbstractCollection
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.markers.KMappedMarker
import kotlin.jvm.internal.markers.KMutableCollection

object TypeCasts {
    @JvmStatic
    fun toMutableCollection(collection: AbstractCollection<*>): MutableCollection<*> {
        // A collection without KMappedMarker passes as it is; a marked one passes only if it is
        // also a KMutableCollection.
        if (collection !is KMappedMarker) return collection
        if (collection !is KMutableCollection) {
            throwCCE(collection, "kotlin.collections.MutableCollection")
        }
        return collection
    }

    @JvmStatic
    fun checkFunctionArity(arity: Int, function: Any?) {
        // null always passes. Otherwise the object must be a Function whose arity equals the
        // requested one; for example, a two-argument lambda checked with arity 1 throws "...
        // cannot be cast to kotlin.jvm.functions.Function1".
        if (function != null) {
            if (!(function is Function<*> && arityOf(function) == arity)) {
                throwCCE(function, "kotlin.jvm.functions.Function$arity")
            }
        }
    }

    /**
     * FunctionBase is checked first because it reports its own arity. Otherwise the first matching
     * FunctionN interface wins, and -1 means none matched.
     */
    private fun arityOf(function: Any): Int = when (function) {
        is FunctionBase<*> -> function.arity
        is Function0<*> -> 0
        is Function1<*, *> -> 1
        is Function2<*, *, *> -> 2
        is Function3<*, *, *, *> -> 3
        is Function4<*, *, *, *, *> -> 4
        is Function5<*, *, *, *, *, *> -> 5
        is Function6<*, *, *, *, *, *, *> -> 6
        is Function7<*, *, *, *, *, *, *, *> -> 7
        is Function8<*, *, *, *, *, *, *, *, *> -> 8
        is Function9<*, *, *, *, *, *, *, *, *, *> -> 9
        is Function10<*, *, *, *, *, *, *, *, *, *, *> -> 10
        is Function11<*, *, *, *, *, *, *, *, *, *, *, *> -> 11
        is Function12<*, *, *, *, *, *, *, *, *, *, *, *, *> -> 12
        is Function13<*, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 13
        is Function14<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 14
        is Function15<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 15
        is Function16<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 16
        is Function17<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 17
        is Function18<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 18
        is Function19<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 19
        is Function20<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 20
        is Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 21
        is Function22<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 22
        else -> -1
    }

    @JvmStatic
    fun throwCCE(from: Any?, to: String): Nothing {
        // A null value is named "null" in the message, since it has no class.
        val fromType = if (from == null) "null" else from::class.java.name
        // The trim below keeps the frames after the last TypeCasts frame; when there is none,
        // indexOfLast gives -1 and the full trace stays.
        val exception = ClassCastException("$fromType cannot be cast to $to")
        // Drops this class's frames from the stack trace
        exception.stackTrace = exception.stackTrace.let { it.copyOfRange(it.indexOfLast { e -> e.className == TypeCasts::class.java.name } + 1, it.size) }
        throw exception
    }
}
