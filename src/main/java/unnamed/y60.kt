package unnamed

class y60(val jClass: Class<*>) : Any(), na {

    override fun a(): Class<*> = jClass

    /**
     * Equality and hash rely only on the wrapped class, so wrappers of one class are
     * interchangeable.
     */
    override fun equals(other: Any?): Boolean =
        other is y60 && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
