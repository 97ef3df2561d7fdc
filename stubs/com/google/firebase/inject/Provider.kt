// Stand-in for Firebase's inject.Provider, which is not served here: only the members this app calls.
package com.google.firebase.inject

fun interface Provider<T> {
    fun get(): T
}
