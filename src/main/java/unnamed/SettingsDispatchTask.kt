@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Settings
import kotlin.jvm.internal.Ref

/**
 * Passes the Settings held in payloadRef to the connection's listener. The element must be a
 * Settings, or the cast throws.
 */
class SettingsDispatchTask(name : String,  val connection: Http2Connection?,  val payloadRef: Ref.ObjectRef<*>?) : ScheduledTask(name, true) {

    override fun computeDelay() : Long {
        connection!!.listener.onSettings(connection, this.payloadRef!!.element as Settings)
        // Returns -1 after dispatching payloadRef's record once; both connection and payloadRef
        // must be non-null.
        return -1L
    }

}
