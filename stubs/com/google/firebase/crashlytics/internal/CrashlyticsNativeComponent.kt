// Stand-in for Crashlytics' CrashlyticsNativeComponent and its deferred proxy, served, but with the member this app
// calls private there: only the members this app calls.
package com.google.firebase.crashlytics.internal

import android.util.Log
import com.google.firebase.inject.Provider

/**
 * Empty here; Crashlytics' interface declares native session methods.
 */
interface CrashlyticsNativeComponent

class CrashlyticsNativeComponentDeferredProxy {
    /** The native component, once its provider has handed it over. */
    @Volatile
    var availableNativeComponent: CrashlyticsNativeComponent? = null

    companion object {
        /** Takes the component from [provider] now that it is available. */
        @JvmStatic
        fun a(proxy: CrashlyticsNativeComponentDeferredProxy, provider: Provider<CrashlyticsNativeComponent>) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.")
            proxy.availableNativeComponent = provider.get()
        }
    }
}
