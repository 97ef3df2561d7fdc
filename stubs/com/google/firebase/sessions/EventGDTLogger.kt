// Stand-in for Firebase Sessions' EventGDTLogger and SessionEvent, served, but with the member this app
// calls private there: only the members this app calls.
package com.google.firebase.sessions

import com.google.gson.Gson

/** A session event to be sent. */
class SessionEvent

class EventGDTLogger {
    /**
     * a() encodes to {}, unlike Firebase Sessions.
     */
    companion object {
        /** Encodes [event] as the JSON bytes that are sent. */
        @JvmStatic
        fun a(logger: EventGDTLogger, event: SessionEvent): ByteArray = Gson().toJson(event).toByteArray(Charsets.UTF_8)
    }
}
