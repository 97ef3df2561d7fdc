package unnamed

import kotlin.jvm.internal.Ref

class ServiceDispatchTask(name : String,  val dispatcher: CallbackDispatcher?,  val payloadRef: Ref.ObjectRef<*>?) : ScheduledTask(name, true) {

    override fun computeDelay() : Long {
        (dispatcher)!!.handler.dispatch(dispatcher, this.payloadRef!!.element as ServiceRecord)
        // Returns -1 after dispatching payloadRef's record once; both dispatcher and payloadRef
        // must be non-null.
        return -1L
    }

}
