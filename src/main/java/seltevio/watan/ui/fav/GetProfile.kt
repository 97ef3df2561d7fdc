/*
 * Wraps the profile request in a LiveData that runs on the IO dispatcher. Observers first receive
 * LOADING, then one final SUCCESS or ERROR Resource. The request needs a Bearer token and a
 * language, and both are read from shared preferences each time the block runs.
 */
package seltevio.watan.ui.fav

import android.content.Context
import androidx.lifecycle.liveData
import seltevio.watan.base.Status
import kotlinx.coroutines.Dispatchers
import unnamed.Resource
import unnamed.prefsName

/**
 * Loads the profile of the logged-in user.
 * */
internal fun FavoritesViewModel.getProfile() = liveData(Dispatchers.IO) {
    emit(Resource(Status.LOADING))
    try {
        val token = "Bearer " + application
            .getSharedPreferences(application.prefsName, Context.MODE_PRIVATE)
            .getString("TOKEN", "")!!
        val acceptLanguage = application
            .getSharedPreferences(application.prefsName, Context.MODE_PRIVATE)
            .getString("LANGUAGE", "")
        val res = api.apiService.getProfile(
            token = token
            ,lang = acceptLanguage!!
        )
        if (res.isSuccessful)
            emit(Resource(Status.SUCCESS, res.body()))
        else {
            // The reader turns a failed response's error body into text. Without an error body,
            // the message is "null".
            val errorBodyToString = res.errorBody()?.let { api.readJsonString(it) }
            emit(Resource(Status.ERROR, message = errorBodyToString.toString()))
        }
    } catch (e: Exception) {
        emit(Resource(Status.ERROR, message = e.message ?: "Error Occurred!"))
    }
}
