/*
 * Loads the details of one service on Dispatchers.IO and publishes the outcome as LiveData,
 * emitting LOADING before the request and exactly one of SUCCESS or ERROR after it.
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
 * Observers of the returned LiveData receive the states emitted by the suspend overload below.
 */
fun ActivitiesViewModel.checkVisit(serviceId: Int) = liveData<Resource<Any?>>(Dispatchers.IO) { checkVisit(this, serviceId) }

suspend fun ActivitiesViewModel.checkVisit(collector: LiveDataScope<Resource<Any?>>,serviceId : Int){
    collector.emit(Resource(Status.LOADING, null, null))
    try {
        val token = application.getSharedPreferences(application.getPrefsName(),Context.MODE_PRIVATE).getString("TOKEN", "")!!
        val lang = application.getSharedPreferences(application.getPrefsName(),Context.MODE_PRIVATE).getString("LANGUAGE", "")!!
        val response = repository.apiService.getServiceDetails("Bearer $token",lang,serviceId)
        if (response.isSuccessful){
            collector.emit(Resource(Status.SUCCESS, response.body(), null))
        }
        else{
            val error = response.errorBody()?.let { repository.readJsonString(
                it
            ) }
            // If errorBody() was null, error is null and toString() gives the text null as the
            // message.
            collector.emit(Resource(Status.ERROR, null, error.toString()))
        }
    }
    catch (exception: Exception) {
        collector.emit(Resource(Status.ERROR, null, exception.message ?: "Error Occurred!"))
    }
}
