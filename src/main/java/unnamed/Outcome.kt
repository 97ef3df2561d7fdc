/*
 * Wraps a result value and compares instances by that value. The value may be an ordinary value, a
 * Failure such as the shared FAILED marker, or a Closed carrying its cause.
 */
package unnamed

open class Outcome<out T>(val value: Any?) {


    override fun equals(other: Any?): Boolean =
        other is Outcome<*> && value == other.value

    override fun hashCode(): Int = value.hashCode()


    /**
     * Only Closed prints bare; a plain Failure prints as Value(Failed).
     */
    override fun toString(): String = when (value) {
        is Closed -> value.toString()
        else -> "Value($value)"
    }

    open class Failure {
        override fun toString(): String = "Failed"
    }

    class Closed(val cause: Throwable?) : Failure() {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    companion object {


        val FAILED: Failure = Failure()
    }
}
