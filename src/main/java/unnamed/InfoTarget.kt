package unnamed

import androidx.core.app.MultiWindowModeChangedInfo
import androidx.core.util.Consumer

// InfoForwarder is the shape of FragmentManager's multi-window listener: a Consumer that hands each info on.
typealias Info = MultiWindowModeChangedInfo
typealias InfoConsumer = Consumer<Any?>
typealias InfoTargetImpl = InfoTarget

/** Receives the info an InfoForwarder hands on. */
fun interface InfoTarget {
    fun handle(info: Info)
}
