package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import seltevio.watan.model.Intro

/**
 * The state of one intro page (PlaceholderFragment): its section index and its Intro, and the
 * values its views show of them.
 */
class ChildViewModel : ViewModel() {
    val liveData = MutableLiveData<Int>()
    private val position = MutableLiveData<Intro>()
    private val mapper = DispatchingCallback(this, 4)

    /** The section index, read through DispatchingCallback kind 4. */
    val text: LiveData<Any?> = liveData.map { mapper.apply(it) }

    /** The page's text. */
    val intro: LiveData<String> = position.map { it.title }

    /** The page's picture: Intro's image holds its drawable id. */
    val title: LiveData<Int> = position.map { it.image }

    /**
     * text follows this value through the mapper. Setting the same index again still emits.
     */
    fun setIndex(index: Int) {
        liveData.value = index
    }

    /**
     * intro and title both follow this one value. Neither emits until it is first set.
     */
    fun setPosition(intro: Intro) {
        position.value = intro
    }
}
