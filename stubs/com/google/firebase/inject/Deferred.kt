// Stand-in for Firebase's inject.Deferred, which is not served here: only the members this app calls.
package com.google.firebase.inject

interface Deferred<T> {
    /** Told once the deferred value is available, through its provider. */
    fun interface DeferredHandler<T> {
        fun handle(provider: Provider<T>)
    }
}
