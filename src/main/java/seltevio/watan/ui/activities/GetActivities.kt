/*
 * Requests one page of profile activities on Dispatchers.IO and reports LOADING, then SUCCESS with
 * the response body or ERROR with a message, through a fresh LiveData per call.
 */
package seltevio.watan.ui.activities

import android.content.Context
import android.util.Log
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import seltevio.watan.base.Status
import unnamed.Resource
import androidx.lifecycle.LiveDataScope
import unnamed.getPrefsName

fun ActivitiesViewModel.getActivities(page: Int) = liveData<Resource<Any?>>(Dispatchers.IO) { getActivities(this, page) }

suspend fun ActivitiesViewModel.getActivities(collector: LiveDataScope<Resource<Any?>>,page : Int){
    // Logs the requested page number at debug level before anything is emitted.
    Log.d("awdadawd", page.toString())
    collector.emit(Resource(Status.LOADING, null, null))
    try {
        val token = application.getSharedPreferences(application.getPrefsName(),Context.MODE_PRIVATE).getString("TOKEN", "")!!
        val lang = application.getSharedPreferences(application.getPrefsName(),Context.MODE_PRIVATE).getString("LANGUAGE", "")!!
        // page goes through unchecked, followed by the fixed arguments 30 and "search"; the header
        // value is the token prefixed with Bearer.
        val response = repository.apiService.getProfileActivities("Bearer $token",lang,page,30,"search")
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
        // Network, preference or parsing failures all land here.
        collector.emit(Resource(Status.ERROR, null, exception.message ?: "Error Occurred!"))
    }

}
