package unnamed

import androidx.lifecycle.Observer

/**
 * A LiveData observer of the app's screens. Each implementation overrides the one name it was
 * written with; the others hand the value on to it.
 */
interface Callback : Observer<Any?> {
    /**
     * The chain runs onChanged, then onResult, then accept, then dispatch. Overriding any one link
     * catches the value; with none overridden it is dropped.
     */
    override fun onChanged(value: Any?) = onResult(value)
    fun onResult(value: Any?) = accept(value)
    fun accept(value: Any?) = dispatch(value)
    fun dispatch(receiver: Any?) {}
}
