/*
 * Posts a click record for one service with a caller-supplied type on Dispatchers.IO and reports
 * the result as LiveData states: LOADING, then SUCCESS or ERROR.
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
 * Each call builds its own LiveData, so two observed calls send two posts.
 */
fun ActivitiesViewModel.sendCounterClick(serviceId: Int, type: String) = liveData<Resource<Any?>>(Dispatchers.IO) { sendCounterClick(this, serviceId, type) }

suspend fun ActivitiesViewModel.sendCounterClick(collector: LiveDataScope<Resource<Any?>>,serviceId : Int,type: String){
    collector.emit(Resource(Status.LOADING, null, null))
    try {
        // The bearer token and language are read from the same preferences file, and a missing key
        // falls back to the empty string.
        val token = application.getSharedPreferences(application.getPrefsName(),Context.MODE_PRIVATE).getString("TOKEN", "")!!
        val lang = application.getSharedPreferences(application.getPrefsName(),Context.MODE_PRIVATE).getString("LANGUAGE", "")!!
        // type is passed through unchanged with the service id, and nothing here checks it.
        val response = repository.apiService.postServiceClick("Bearer $token",lang,serviceId,type)

        if (response.isSuccessful){
            collector.emit(Resource(Status.SUCCESS, response.body(), null))
        }
        else{
            val error = response.errorBody()?.let { repository.readJsonString(
                it
            ) }
            // Non-success responses carry the repository's reading of the error body as the
            // message.
            collector.emit(Resource(Status.ERROR, null, error.toString()))
        }
    }
    catch (exception: Exception) {
        collector.emit(Resource(Status.ERROR, null, exception.message ?: "Error Occurred!"))
    }
}
