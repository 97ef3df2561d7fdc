package unnamed

import androidx.activity.OnBackPressedCallback
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

// The block types LiveDataBuilder's back-press and liveData helpers take.
typealias BackPressedAction = OnBackPressedCallback.() -> Unit
/**
 * A receiver block, so code inside can call emit on the LiveDataScope.
 */
typealias LiveDataBlock = suspend LiveDataScope<Any?>.() -> Unit

/** A back-press callback that runs [onBackPressed]. */
class ActionBackCallback(private val onBackPressed: BackPressedAction, enabled: Boolean) : OnBackPressedCallback(enabled) {
    /**
     * The callback passes itself, so the action can disable or remove its own callback.
     */
    override fun handleOnBackPressed() = onBackPressed(this)
}

/** Sets [result] to each new value of the source, passed through [mapper]. */
class MappingObserver(private val result: MediatorLiveData<Any?>, private val mapper: Function<Any?, Any?>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Sets the value directly. LiveData allows that only on the main thread, which is where
        // observers are called.
        result.value = mapper.apply(value)
    }
}

object ByteBuffers {
    /** The array behind a buffer, with the buffer's offset into it and its limit. */
    class SafeArray(@JvmField val data: ByteArray, @JvmField val offset: Int, @JvmField val limit: Int)
}
