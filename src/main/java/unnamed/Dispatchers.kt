package unnamed

import androidx.lifecycle.LiveDataScope

/** What the request bodies beside the view models emit into: the scope of a `liveData {}` block. */
typealias ValueCollector<T> = LiveDataScope<T>
typealias ResourceEmitter = LiveDataScope<Resource<Any?>>
