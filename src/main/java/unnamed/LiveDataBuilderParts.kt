package unnamed

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.manager.LifecycleListener
import kotlin.coroutines.CoroutineContext

// The library names LiveDataBuilder's library parts use (androidx activity and lifecycle, Glide).
typealias LifecycleHost = LifecycleOwner
typealias BackCallback = OnBackPressedCallback
typealias BackPressedAction = OnBackPressedCallback.() -> Unit
typealias ExecutionContext = CoroutineContext
typealias LiveDataBlock = suspend LiveDataScope<Any?>.() -> Unit
typealias LiveValue<T> = LiveData<T>
typealias MediatorData<T> = MediatorLiveData<T>
typealias ValueMapper = androidx.arch.core.util.Function<Any?, Any?>
typealias FileCache = DiskCache
typealias CacheKey = Key
typealias CacheWriter = DiskCache.Writer
typealias ListenerLifecycle = com.bumptech.glide.manager.Lifecycle
typealias LifecycleCallback = LifecycleListener
typealias ResourceConverter = ResourceTranscoder<GifDrawable, ByteArray>
typealias ResourceHolder<T> = Resource<T>
typealias DecodeOptions = com.bumptech.glide.load.Options
typealias AnimatedGifDrawable = GifDrawable
typealias ByteArrayResource = BytesResource

/** A back-press callback that runs [onBackPressed]. */
class ActionBackCallback(private val onBackPressed: BackPressedAction, enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() = onBackPressed(this)
}

/** Sets [result] to each new value of the source, passed through [mapper]. */
class MappingObserver(private val result: MediatorLiveData<Any?>, private val mapper: ValueMapper) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        result.value = mapper.apply(value)
    }
}

object ByteBuffers {
    /** The array behind a buffer, with the buffer's offset into it and its limit. */
    class SafeArray(@JvmField val data: ByteArray, @JvmField val offset: Int, @JvmField val limit: Int)
}
