/*
 * Copies the four edges of an Android Rect into an immutable value with field-by-field equality,
 * so bounds can be compared and used as keys without holding the mutable Rect; toRect gives back a
 * new Rect.
 */
package unnamed

import android.graphics.Rect

class Bounds private constructor(val left: Int, val top: Int, val right: Int, val bottom: Int) {

    constructor(
        rect: Rect
    ) : this (rect.left, rect.top, rect.right, rect.bottom)

    fun toRect(): Rect {
        return Rect(left, top, right, bottom)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || Bounds::class != other::class) return false

        other as Bounds
        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        return bottom == other.bottom
    }

    /**
     * Folds the four edges with the multiplier 31, using the same fields equals compares, so equal
     * bounds hash alike.
     */
    override fun hashCode(): Int {
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        return "${Bounds::class.java.simpleName} { [$left,$top,$right,$bottom] }"
    }
}
