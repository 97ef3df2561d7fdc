/*
 * A context element that serves as its own key, returning itself.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object EmptyContext : CoroutineContext.Element, CoroutineContext.Key<EmptyContext>{
    override val key: CoroutineContext.Key<*>
        get() = this
}
