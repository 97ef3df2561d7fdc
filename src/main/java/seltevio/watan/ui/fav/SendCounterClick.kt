/*
 * Posts a click counter for an item through postServiceClick inside a LiveData running on the IO
 * dispatcher. The item id is sent as serviceId and the key as counterType, together with a Bearer
 * token and a language read from preferences. Observers get LOADING, then SUCCESS with the body or
 * ERROR with a message.
 */
package seltevio.watan.ui.fav

import android.content.Context
import androidx.lifecycle.liveData
import seltevio.watan.base.Status
import kotlinx.coroutines.Dispatchers
import unnamed.Resource
import unnamed.prefsName

/**
 * Reports a counter event with the given key for the given item.
 * */
internal fun FavoritesViewModel.sendCounterClick(
    itemId: Int,
    counterKey: String
) = liveData(Dispatchers.IO) {
    emit(Resource(Status.LOADING))
    try {
        val token = "Bearer " + application
            .getSharedPreferences(application.prefsName, Context.MODE_PRIVATE)
            .getString("TOKEN", "")!!
        val acceptLanguage = application
            .getSharedPreferences(application.prefsName, Context.MODE_PRIVATE)
            .getString("LANGUAGE", "")
        val res = api.apiService.postServiceClick(
            token = token
            ,lang = acceptLanguage!!
            ,serviceId = itemId
            ,counterType = counterKey
        )
        if (res.isSuccessful)
            emit(Resource(Status.SUCCESS, res.body()))
        else {
            val errorBodyToString = res.errorBody()?.let { api.readJsonString(it) }
            emit(Resource(Status.ERROR, message = errorBodyToString.toString()))
        }
    } catch (e: Exception) {
        // Exceptions without a message fall back to a fixed text, so this ERROR always carries a
        // message string.
        emit(Resource(Status.ERROR, message = e.message ?: "Error Occurred!"))
    }
}
