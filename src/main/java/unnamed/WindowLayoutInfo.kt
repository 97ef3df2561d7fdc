package unnamed

import androidx.window.layout.DisplayFeature

/**
 * Value type: equality and hash depend only on displayFeatures, in list order.
 */
class WindowLayoutInfo(
    /**
     * The list of [DisplayFeature]s that are associated with this
     * [WindowLayoutInfo]. If this list is empty, there are no display features
     * to report.
     */
    val displayFeatures: List<DisplayFeature>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so an instance of any other class is never equal.
        if (other == null || WindowLayoutInfo::class.java != other.javaClass) return false

        other as WindowLayoutInfo
        return displayFeatures == other.displayFeatures
    }

    override fun hashCode(): Int {
        return displayFeatures.hashCode()
    }

    override fun toString(): String {
        return "WindowLayoutInfo{ ${displayFeatures.joinToString(
            prefix = "DisplayFeatures[", postfix = "] }") }"
    }
}
