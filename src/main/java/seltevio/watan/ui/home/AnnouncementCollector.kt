/*
 * Fetches the latest announcement through the view model's repository API and reports it into a
 * LiveData builder scope. It emits a LOADING value first, then one SUCCESS with the response body
 * or one ERROR with a message. The token and language come from the app-private preferences file
 * named by PrefsNameProvider for the view model's application.
 */
package seltevio.watan.ui.home

import android.content.Context
import seltevio.watan.base.Status
import unnamed.PrefsNameProvider
import unnamed.Resource
import androidx.lifecycle.LiveDataScope

class AnnouncementCollector(private val model: HomeViewModel) {

    suspend fun collect(collector: LiveDataScope<Resource<Any?>>) {
        val resource: Resource<Any?> =
            Resource(Status.LOADING, data = null, message = null)
        collector.emit(resource)
        // Any exception thrown while reading preferences, calling the API or reading the error
        // body is caught below, so the caller still gets an ERROR after LOADING.
        try {
            val token = "Bearer ${model.application.getSharedPreferences(
                PrefsNameProvider.getName(model.application),
                Context.MODE_PRIVATE
            ).getString("TOKEN", "")!!}"

            val lang = model.application.getSharedPreferences(
                PrefsNameProvider.getName(model.application),
                Context.MODE_PRIVATE
            ).getString("LANGUAGE", "")!!

            val response = model.repository.api.getLatestAnnouncement(token, lang)
            if (response.isSuccessful) {
                collector.emit(Resource(Status.SUCCESS, data = response.body(), message = null))
            } else {
                // For a non-successful reply the repository turns the error body into text; when
                // there is no error body the lambda is skipped.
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
