@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.arch.core.util.Function
import androidx.lifecycle.CoroutineLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import java.io.Closeable
import java.io.File
import java.nio.Buffer
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext

open class LiveDataBuilder : IndicatorPainter, DiskCache, Lifecycle, ResourceTranscoder<GifDrawable, ByteArray>,
    AddServiceDialog.Callback, SelectionModel {

    companion object {
        /**
         * Registers a back-press callback; without an owner it is added to the dispatcher directly
         * and stays until cancelled.
         */
        @JvmStatic
        fun addCallback(dispatcher: OnBackPressedDispatcher, owner: LifecycleOwner?, onBackPressed: BackPressedAction) {
            // The callback starts enabled, so it handles back presses as soon as it is registered.
            val callback: OnBackPressedCallback = ActionBackCallback(onBackPressed, true)
            if (owner != null) {
                dispatcher.addCallback(owner, callback)
            } else {
                // Without an owner, the callback is added to the list directly, and the returned
                // cancellable is kept on the callback so it can be cancelled later.
                dispatcher.addCallback(callback)
            }
        }

        /** Closes [closeable], attaching a failure on close to [cause] when there is one. */
        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                // With no earlier failure, an exception from close() propagates unchanged.
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        // The earlier exception stays primary, and the close failure is only
                        // attached to it.
                        cause.addSuppressed(closeException)
                    }
                }
            }
        }

        /** The lifecycle liveData builder, as the view models call it. */
        @JvmStatic
        fun <T> liveData(context: CoroutineContext, block: suspend LiveDataScope<T>.() -> Unit): LiveData<T> = androidx.lifecycle.liveData(context, block = block)

        @JvmStatic
        fun createLiveData(context: CoroutineContext, block: LiveDataBlock): CoroutineLiveData<Any?> {
            // CoroutineLiveData keeps the block running for 5000 ms after the last observer leaves
            // before cancelling it.
            return CoroutineLiveData(context, 5000L, block)
        }

        /** Returns a mediator that follows [source] through [mapper]. */
        @JvmStatic
        fun map(source: LiveData<Any?>, mapper: Function<Any?, Any?>): MediatorLiveData<Any?> {
            val result = MediatorLiveData<Any?>()
            val observer = MappingObserver(result, mapper)
            result.addSource(source, observer)
            // putIfAbsent keeps the first registration of a source. Adding the same source again
            // with a different observer throws.
            // The source is observed at once only if the mediator already has active observers.
            return result
        }
    }

    override fun draw(canvas: Canvas?, paint: Paint?, width: Int, height: Int) {}

    override fun put(key: Key?, writer: DiskCache.Writer?) {}

    override fun delete(key: Key?) {}

    override fun get(key: Key?): File? {
        return null
    }

    override fun getCount(): Int {
        return 0
    }

    override fun removeListener(listener: LifecycleListener) {}

    override fun onSelected(index: Int) {}

    /**
     * Copies the GIF's raw data into a byte array, reusing the backing array when it covers
     * the whole buffer.
     */
    override fun transcode(resource: Resource<GifDrawable>, options: Options): Resource<ByteArray> {
        val buffer: ByteBuffer =
            resource.get().buffer.asReadOnlyBuffer()
        val safeArray = if (!buffer.isReadOnly && buffer.hasArray()) {
            ByteBuffers.SafeArray(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else {
            null
        }
        val bytes: ByteArray
        // The backing array is returned without copying only when it spans exactly offset 0 to its
        // end. The result then shares storage with the decoder's data.
        if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.size) {
            bytes = buffer.array()
        } else {
            // The copy starts from position 0 whatever the earlier position was. For example, a
            // limit of 1024 gives a 1024-byte array.
            val readOnlyBuffer = buffer.asReadOnlyBuffer()
            bytes = ByteArray(readOnlyBuffer.limit())
            (readOnlyBuffer as Buffer).position(0)
            readOnlyBuffer.get(bytes)
        }
        return BytesResource(bytes)
    }

    override fun clear() {}

    override fun getIndex(): Int {
        return 0
    }

    override fun addListener(listener: LifecycleListener) {
        // onStart runs at once, and the listener is not stored.
        listener.onStart()
    }

    override fun onEntry(entry: Entry?) {}
}
