/*
 * Maps a sequence lazily: each iterator() call starts a fresh source iterator, and transformer
 * runs once per element, only when next() is called.
 */
package unnamed

class TransformedIterable<T, R>(
        private val source: Sequence<T>, private val transformer: Function1<T, R>) : Sequence<R> {
    override fun iterator(): Iterator<R> {
        val iterator: Iterator<T> = source.iterator()
        return object : Iterator<R> {
            override fun hasNext(): Boolean {
                return iterator.hasNext()
            }

            override fun next(): R {
                return transformer.invoke(iterator.next())
            }
        }
    }
}
