/*
 * Orders Comparable values by their own compareTo, and returns a shared reverse comparator from
 * NaturalOrderHolder instead of building a new one.
 */
package unnamed

import java.util.Comparator

object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(o1: Comparable<Any>, o2: Comparable<Any>): Int {
        return o1.compareTo(o2)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrderHolder.reverseOrder
    }
}
