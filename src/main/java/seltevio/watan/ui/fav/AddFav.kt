/*
 * Builds a LiveData that sends an item id through the service's updateService call on the IO
 * dispatcher. It emits LOADING first, then SUCCESS with the response body or ERROR with a message.
 */
package seltevio.watan.ui.fav

import android.content.Context
import androidx.lifecycle.liveData
import seltevio.watan.base.Status
import kotlinx.coroutines.Dispatchers
import unnamed.Resource
import unnamed.prefsName

internal fun FavoritesViewModel.addFav(itemId: Int) = liveData(Dispatchers.IO) {
    emit(Resource(Status.LOADING))
    try {
        // The stored token gets the Bearer scheme prefix before it is passed as the authorization
        // argument.
        val token = "Bearer " + application
            .getSharedPreferences(application.prefsName, Context.MODE_PRIVATE)
            .getString("TOKEN", "")!!

        val acceptLanguage = application
            .getSharedPreferences(application.prefsName, Context.MODE_PRIVATE)
            .getString("LANGUAGE", "")

        // Inside this block the language string is the receiver, so `this` is passed as the second
        // argument.
        with (acceptLanguage!!) {
            val res = api.apiService.updateService(token, this, itemId)
            if (res.isSuccessful)
                emit(Resource(Status.SUCCESS, res.body()))
            else {
                // If there is no error body, this value is null and the emitted message becomes
                // the text "null".
                val errorBodyToString = res.errorBody()?.let { api.readJsonString(it) }
                emit(Resource(Status.ERROR, message = errorBodyToString.toString()))
            }
        }

    } catch (e: Exception) {
        emit(Resource(Status.ERROR, message = e.message ?: "Error Occurred!"))
    }
}
