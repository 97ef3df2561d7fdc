package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * safeCast turns an element into E, or returns null when it is not one.
 */
internal abstract class AbstractKey<B : CoroutineContext.Element, E : B>(
        baseKey: CoroutineContext.Key<B>,
        private val safeCast: (element: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    // the base key's own key when the base key is an AbstractKey, else the base key itself
    private val key: CoroutineContext.Key<*> = if (baseKey is AbstractKey<*,*>) baseKey.key else baseKey
}
