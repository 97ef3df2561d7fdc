@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import okhttp3.internal.http2.Settings
import kotlin.jvm.internal.Ref

class ServiceDispatchTask(name : String,  val dispatcher: CallbackDispatcher?,  val payloadRef: Ref.ObjectRef<*>?) : ScheduledTask(name, true) {

    override fun computeDelay() : Long {
        (dispatcher)!!.listener.onSettings(dispatcher, this.payloadRef!!.element as Settings)
        // Returns -1 after dispatching payloadRef's record once; both dispatcher and payloadRef
        // must be non-null.
        return -1L
    }

}
