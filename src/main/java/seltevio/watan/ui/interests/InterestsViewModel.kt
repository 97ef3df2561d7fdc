/*
 * Loads and updates the user's interests through repository.source. Each call returns a LiveData
 * that runs on the IO dispatcher. It emits loading first, then either success with the response
 * body or error with a message. Both calls read the token and language from the same shared
 * preferences file the activity uses and send the token as a Bearer header. An unsuccessful
 * response's error body is turned into text by repository.readJsonString, and a thrown exception
 * gives its own message or a fixed fallback.
 */
package seltevio.watan.ui.interests

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import seltevio.watan.model.InterestsResponse
import seltevio.watan.model.MessageResponse
import unnamed.BaseViewModel
import unnamed.JsonBodyReader
import unnamed.PrefsNameProvider
import unnamed.Resource

class InterestsViewModel(private val repository: JsonBodyReader, application: Application) :
    BaseViewModel() {
    /**
     * Kept so shared preferences can be read inside the IO coroutines without an activity context.
     */
    private val application: Application

    init {
        this.application = application
    }

    override fun onCleared() {

    }

    /**
     * The liveData builder runs this block once an observer becomes active, so nothing is fetched
     * until the activity observes it.
     */
    fun getInterests(): LiveData<Resource<InterestsResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))

        try {
            val token = application.getSharedPreferences(
                PrefsNameProvider.getName(application),
                Context.MODE_PRIVATE
            ).getString(
                "TOKEN",
                ""
            )!!
            val language = application.getSharedPreferences(
                PrefsNameProvider.getName(application),
                Context.MODE_PRIVATE
            ).getString("LANGUAGE", "")!!
            val response =
                repository.source.getInterests("Bearer $token", language)
            if (response.isSuccessful) {
                emit(Resource.success(response.body()))
            } else {
                // If there is no error body, the let yields null, and toString makes the message
                // the text "null".
                emit(Resource.error(null, response.errorBody()?.let { repository.readJsonString(it) }.toString()))
            }
        } catch (ex: Exception) {
            // This catches failures both from reading preferences and from the network call.
            emit(Resource.error(null, ex.message ?: "Error Occurred!"))
        }
    }

    /**
     * interestIds goes to the request unchanged; its keys are the indexed field names built by the
     * activity.
     */
    fun updateInterests(interestIds: HashMap<String, Int>): LiveData<Resource<MessageResponse>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(null))

            try {
                val token = application.getSharedPreferences(
                    PrefsNameProvider.getName(application),
                    Context.MODE_PRIVATE
                ).getString(
                    "TOKEN",
                    ""
                )!!
                val language = application.getSharedPreferences(
                    PrefsNameProvider.getName(application),
                    Context.MODE_PRIVATE
                ).getString("LANGUAGE", "")!!
                val response = repository.source.updateInterests("Bearer $token",language, interestIds)
                if (response.isSuccessful) {
                    emit(Resource.success(response.body()))
                } else {
                    emit(Resource.error(null, response.errorBody()?.let { repository.readJsonString(it) }.toString()))
                }
            } catch (ex: Exception) {
                emit(Resource.error(null, ex.message ?: "Error Occurred!"))
            }
        }
    }

}
