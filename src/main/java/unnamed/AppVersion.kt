/*
 * Holds one fixed version, 1.7.10, packed into a single integer code; comparison, equality and
 * hashing all use that code, and CURRENT is the shared instance.
 */
package unnamed

class AppVersion : Comparable<AppVersion> {
    val major: Int = 1
    val minor: Int = 7
    val patch: Int = 10

    // Numeric representation for easier comparison
    val code: Int = major * 65536 + minor * 256 + patch

    /**
     * Runs after the fields are set, so it checks the fixed parts; each must fit in one byte for
     * the packed code to stay unique.
     */
    init {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $this"
        }
    }

    override fun toString(): String = "$major.$minor.$patch"

    /**
     * Codes stay below 2^24, so the subtraction cannot overflow.
     */
    override fun compareTo(other: AppVersion): Int = code - other.code

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherVersion = other as? AppVersion ?: return false
        return code == otherVersion.code
    }

    override fun hashCode(): Int = code

    companion object {
        @JvmField
        val CURRENT = AppVersion()
    }
}
