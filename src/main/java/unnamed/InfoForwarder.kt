package unnamed

import androidx.core.app.MultiWindowModeChangedInfo
import androidx.core.util.Consumer

class InfoForwarder(target: InfoTarget) : Consumer<Any?> {
    val target: InfoTarget = target

    /**
     * Casts to MultiWindowModeChangedInfo; any other type throws ClassCastException.
     */
    override fun accept(value: Any?) {
        target.handle(value as MultiWindowModeChangedInfo)
    }
}
