/*
 * Orders comparables from largest to smallest by swapping the operands, so compare(1, 2) returns a
 * positive value.
 */
package unnamed

object NaturalOrderHolder : Comparator<Comparable<Any>> {
  val reverseOrder: Comparator<Comparable<Any>> get() = this
  override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
    return b.compareTo(a)
  }

  override fun reversed(): Comparator<Comparable<Any>> {
    return NaturalOrderComparator
  }
}
