/*
 * Loads one page of commercial classification data through the view model's repository API and
 * reports it into a LiveData builder scope. It emits a LOADING value first, then one SUCCESS with
 * the response body or one ERROR with a message. The size and page given at construction are sent
 * unchanged with the stored token and language.
 */
package seltevio.watan.ui.home

import android.content.Context
import seltevio.watan.base.Status
import unnamed.PrefsNameProvider
import unnamed.Resource
import androidx.lifecycle.LiveDataScope

/**
 * size and page are fixed for each instance, so requesting another page means constructing a new
 * collector.
 */
class CommServicesCollector(
    private val model: HomeViewModel,
    private val size: Int,
    private val page: Int
    ) {


    suspend fun collect(collector: LiveDataScope<Resource<Any?>>) {
        val resource: Resource<Any?> =
            Resource(Status.LOADING, data = null, message = null)
        collector.emit(resource)
        try {
            val token = "Bearer ${model.application.getSharedPreferences(
                PrefsNameProvider.getName(model.application),
                Context.MODE_PRIVATE
            ).getString("TOKEN", "")!!}"

            val lang = model.application.getSharedPreferences(
                PrefsNameProvider.getName(model.application),
                Context.MODE_PRIVATE
            ).getString("LANGUAGE", "")!!

            // Arguments go in the order token, language, size, page; for example size 10 and page
            // 2 are passed as 10 then 2.
            val response = model.repository.api.getCommercialClassification(token, lang, size, page)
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
            // Exceptions end the flow with an ERROR that uses the exception message, or a fixed
            // fallback when that is null.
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
