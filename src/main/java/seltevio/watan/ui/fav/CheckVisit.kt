/*
 * Builds a LiveData on the IO dispatcher that requests the service details for an item. It emits
 * LOADING, then either SUCCESS carrying the body or ERROR carrying a message.
 */
package seltevio.watan.ui.fav

import android.content.Context
import androidx.lifecycle.liveData
import seltevio.watan.base.Status
import kotlinx.coroutines.Dispatchers
import unnamed.Resource
import unnamed.prefsName

/**
 * Reports a visit of the given item.
 * */
internal fun FavoritesViewModel.checkVisit(itemId: Int) = liveData(Dispatchers.IO) {
    emit(Resource(Status.LOADING))
    try {
        val token = "Bearer " + application
            .getSharedPreferences(application.prefsName, Context.MODE_PRIVATE)
            .getString("TOKEN", "")!!
        // The language is read from the same private preferences file, named by prefsName, as the
        // token.
        val acceptLanguage = application
            .getSharedPreferences(application.prefsName, Context.MODE_PRIVATE)
            .getString("LANGUAGE", "")
        val res = api.apiService.getServiceDetails(token,acceptLanguage!!,itemId)
        if (res.isSuccessful)
            emit(Resource(Status.SUCCESS, res.body()))
        else {
            val errorBodyToString = res.errorBody()?.let { api.readJsonString(it) }
            emit(Resource(Status.ERROR, message = errorBodyToString.toString()))
        }
    } catch (e: Exception) {
        // Any exception from reading preferences or from the call ends as ERROR. A fixed fallback
        // text is used when the exception has no message.
        emit(Resource(Status.ERROR, message = e.message ?: "Error Occurred!"))
    }
}
