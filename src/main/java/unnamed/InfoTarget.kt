package unnamed

import androidx.core.app.MultiWindowModeChangedInfo

// InfoForwarder is the shape of FragmentManager's multi-window listener: a Consumer that hands each info on.
/** Receives the info an InfoForwarder hands on. */
fun interface InfoTarget {
    /**
     * Called once for each info handed on. As a fun interface it can be given as a lambda.
     */
    fun handle(info: MultiWindowModeChangedInfo)
}
