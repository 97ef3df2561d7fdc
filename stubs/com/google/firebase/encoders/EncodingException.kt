// Stand-in for Firebase's encoders.EncodingException, which is not served here: only the members this app calls.
package com.google.firebase.encoders

class EncodingException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
