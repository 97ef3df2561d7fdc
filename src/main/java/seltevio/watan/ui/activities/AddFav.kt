/*
 * Sends the update request for one service id off the main thread and reports it through LiveData:
 * LOADING, then SUCCESS carrying the body or ERROR carrying a message.
 */
package seltevio.watan.ui.activities

import android.content.Context
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import seltevio.watan.base.Status
import unnamed.Resource
import androidx.lifecycle.LiveDataScope
import unnamed.getPrefsName

/**
 * Each call returns a new LiveData; its block runs on Dispatchers.IO once observed and hands its
 * scope to the suspend overload.
 */
fun ActivitiesViewModel.addFav(serviceId: Int) = liveData<Resource<Any?>>(Dispatchers.IO) { addFav(this, serviceId) }

suspend fun ActivitiesViewModel.addFav(collector: LiveDataScope<Resource<Any?>>,serviceId : Int){
    collector.emit(Resource(Status.LOADING, null, null))
    try {
        // Both values come from the same preferences file, and a missing key returns the empty
        // default.
        val token = application.getSharedPreferences(application.getPrefsName(),Context.MODE_PRIVATE).getString("TOKEN", "")!!
        val lang = application.getSharedPreferences(application.getPrefsName(),Context.MODE_PRIVATE).getString("LANGUAGE", "")!!
        val response = repository.apiService.updateService("Bearer $token",lang,serviceId)

        if (response.isSuccessful){
            collector.emit(Resource(Status.SUCCESS, response.body(), null))
        }
        else{
            val error = response.errorBody()?.let { repository.readJsonString(
                it
            ) }
            collector.emit(Resource(Status.ERROR, null, error.toString()))
        }
    }
    catch (exception: Exception) {
        collector.emit(Resource(Status.ERROR, null, exception.message ?: "Error Occurred!"))
    }
}
