/*
 * Loads the classification for one sector and branch into a LiveData builder scope, emitting a
 * loading state first and then a single success or error state.
 */
package seltevio.watan.ui.home

import seltevio.watan.base.Status
import seltevio.watan.model.Classification
import androidx.lifecycle.LiveDataScope
import unnamed.PrefsNameProvider
import unnamed.Resource

internal suspend fun getGovServices(
    collector: LiveDataScope<Resource<Classification?>>,
    viewModel: HomeViewModel,
    sector: Int,
    branche: Int
) {
    collector.emit(Resource(Status.LOADING, null, null))
    try {
        // Token and language are reread from the private preferences file on every call, so
        // changes apply to the next request; the token gets a Bearer prefix, and sector and
        // branche are passed as given.
        val response = viewModel.repository.api.getClassification(
            "Bearer " + viewModel.application.getSharedPreferences(PrefsNameProvider.getPrefsName(viewModel.application), 0).getString("TOKEN", "")!!,
            viewModel.application.getSharedPreferences(PrefsNameProvider.getPrefsName(viewModel.application), 0).getString("LANGUAGE", "")!!,
            sector, branche
        )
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
