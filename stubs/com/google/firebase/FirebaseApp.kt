// Stand-in for Firebase's FirebaseApp, which is not served here: only the members this app calls.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var instance: FirebaseApp? = null

        /** Makes the default app once and returns it. */
        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp? {
            return instance ?: FirebaseApp(context.applicationContext ?: context).also { instance = it }
        }
    }
}
