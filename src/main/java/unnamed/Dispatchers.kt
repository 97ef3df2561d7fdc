package unnamed

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.Dispatchers

/** Dispatchers.IO under the names the view models use. */
object ai {
    val b get() = Dispatchers.IO
}

typealias AppDispatchers = Dispatchers

/** What the request bodies beside the view models emit into: the scope of a `liveData {}` block. */
typealias ValueCollector<T> = LiveDataScope<T>
typealias ResourceEmitter = LiveDataScope<Resource<Any?>>
