/*
 * Fetches the home screen's list of sections for a LiveData builder, emitting a loading state and
 * then one success or error Resource built from the HTTP response.
 */
package seltevio.watan.ui.home

import seltevio.watan.base.Status
import seltevio.watan.model.Section
import androidx.lifecycle.LiveDataScope
import unnamed.PrefsNameProvider
import unnamed.Resource

internal suspend fun getHome(
    collector: LiveDataScope<Resource<ArrayList<Section>?>>,
    viewModel: HomeViewModel
) {
    collector.emit(Resource(Status.LOADING, null, null))
    try {
        val response = viewModel.repository.api.getHome(
            "Bearer " + viewModel.application.getSharedPreferences(PrefsNameProvider.getPrefsName(viewModel.application), 0).getString("TOKEN", "")!!,
            viewModel.application.getSharedPreferences(PrefsNameProvider.getPrefsName(viewModel.application), 0).getString("LANGUAGE", "")!!
        )
        // A non-2xx response does not throw, so the repository parses its error body and that text
        // becomes the error message; a successful response may still carry a null body.
        if (response.isSuccessful) collector.emit(Resource(Status.SUCCESS, response.body(), null))
        else collector.emit(
            Resource(
                Status.ERROR, null,
                response.errorBody()?.let { viewModel.repository.readJsonString(it) }.toString()
            )
        )
    } catch (ex: Exception) {
        collector.emit(Resource(Status.ERROR, null, ex.message ?: "Error Occurred!"))
    }
}
