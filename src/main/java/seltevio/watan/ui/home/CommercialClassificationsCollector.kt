/*
 * Fetches the full list of commercial classifications through the view model's repository API and
 * reports it into a LiveData builder scope. It emits a LOADING value first, then one SUCCESS
 * carrying the body or one ERROR with a message. The token and language are read from the
 * app-private preferences named by PrefsNameProvider, and neither size nor page is sent.
 */
package seltevio.watan.ui.home

import android.content.Context
import seltevio.watan.base.Status
import unnamed.PrefsNameProvider
import unnamed.Resource
import androidx.lifecycle.LiveDataScope

class CommercialClassificationsCollector(private val model : HomeViewModel) {

    suspend fun collect(collector: LiveDataScope<Resource<Any?>>) {
        val resource: Resource<Any?> =
            Resource(Status.LOADING, data = null, message = null)
        collector.emit(resource)
        try {
            // The token value is prefixed with "Bearer " before it is passed to the API.
            val token = "Bearer ${model.application.getSharedPreferences(
                PrefsNameProvider.getName(model.application),
                Context.MODE_PRIVATE
            ).getString("TOKEN", "")!!}"

            val lang = model.application.getSharedPreferences(
                PrefsNameProvider.getName(model.application),
                Context.MODE_PRIVATE
            ).getString("LANGUAGE", "")!!

            val response = model.repository.api.getCommercialClassifications(token, lang)
            if (response.isSuccessful) {
                collector.emit(Resource(Status.SUCCESS, data = response.body(), message = null))
            } else {
                // For a non-successful reply, the error body is read into text by the repository
                // helper.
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
