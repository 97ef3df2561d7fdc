/*
 * Requests classifications through the view model's repository API with the fixed extra argument
 * "services", then publishes the outcome into a LiveData builder scope. It emits a LOADING value
 * first, then one SUCCESS carrying the body or one ERROR with a message. The token and language
 * are read from the app-private preferences named by PrefsNameProvider.
 */
package seltevio.watan.ui.home

import android.content.Context
import seltevio.watan.base.Status
import unnamed.PrefsNameProvider
import unnamed.Resource
import androidx.lifecycle.LiveDataScope

class ClassificationsCollector(private val model : HomeViewModel) {

    suspend fun collect(collector: LiveDataScope<Resource<Any?>>) {
        val resource: Resource<Any?> =
            Resource(Status.LOADING, data = null, message = null)
        collector.emit(resource)
        try {
            // The stored token is sent with a "Bearer " prefix as the first argument of the API
            // call.
            val token = "Bearer ${model.application.getSharedPreferences(
                PrefsNameProvider.getName(model.application),
                Context.MODE_PRIVATE
            ).getString("TOKEN", "")!!}"

            val lang = model.application.getSharedPreferences(
                PrefsNameProvider.getName(model.application),
                Context.MODE_PRIVATE
            ).getString("LANGUAGE", "")!!

            // The third argument is always the literal "services"; it is not configurable on this
            // class.
            val response = model.repository.api.getClassificationsExcluding(token, lang, "services")
            if (response.isSuccessful) {
                collector.emit(Resource(Status.SUCCESS, data = response.body(), message = null))
            } else {
                val errorMessage: String? = response.errorBody()?.let { model.repository.readJsonString(it) }
                collector.emit(
                    Resource(
                        Status.ERROR,
                        data = null,
                        message = errorMessage.toString()
                    )
                )
            }
        } catch (e: Exception) {
            // When the exception has no message, a fixed fallback text is used, so this ERROR's
            // message is never null.
            collector.emit(
                Resource(
                    Status.ERROR,
                    data = null,
                    message = e.message ?: "Error Occurred!"
                )
            )
        }
    }
}
