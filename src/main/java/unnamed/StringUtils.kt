/*
 * Kotlin String extensions that send case-sensitive checks to java.lang.String methods and route
 * case-insensitive prefix checks through regionMatches.
 */
package unnamed

public inline fun String.endsWith(suffix: String): Boolean = (this as java.lang.String).endsWith(suffix)

public inline fun String?.equalsOptionalCase(other: String?, ignoreCase: Boolean): Boolean =
    if (this == null)
        /**
         * Two nulls count as equal, and a null never equals a non-null.
         */
        other == null
    else
        if (!ignoreCase) this == other else (this as java.lang.String).equalsIgnoreCase(other)


/**
 * An empty sequence counts as blank, since all returns true when there are no characters.
 */
public inline fun CharSequence.isBlank(): Boolean = all { it.isWhitespace() }

public inline fun String.startsWithOffset(prefix: String, startIndex: Int, ignoreCase: Boolean): Boolean =
    if (!ignoreCase) (this as java.lang.String).startsWith(prefix, startIndex) else regionMatches(thisOffset = startIndex, other = prefix, otherOffset = 0, length = prefix.length, ignoreCase = ignoreCase)


public inline fun String.startsWith(prefix: String, ignoreCase: Boolean): Boolean =
    if (!ignoreCase) (this as java.lang.String).startsWith(prefix) else regionMatches(thisOffset = 0, other = prefix, otherOffset = 0, length = prefix.length, ignoreCase = ignoreCase)

public inline fun String.replace(oldValue: String, newValue: String): String
        = (this as java.lang.String).replace(oldValue, newValue)

public inline fun String.regionMatches(thisOffset: Int, otherOffset: Int, length: Int, other: String, ignoreCase: Boolean): Boolean =
    if (!ignoreCase) (this as java.lang.String).regionMatches(thisOffset, other, otherOffset, length)
    else (this as java.lang.String).regionMatches(ignoreCase, thisOffset, other, otherOffset, length)
