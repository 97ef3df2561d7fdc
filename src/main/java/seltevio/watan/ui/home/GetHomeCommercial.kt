/*
 * Supplies the commercial variant of the home sections to an observer through a LiveData builder
 * scope, using the same preference-based credentials and response handling as the other home
 * loaders.
 */
package seltevio.watan.ui.home

import seltevio.watan.base.Status
import seltevio.watan.model.Section
import androidx.lifecycle.LiveDataScope
import unnamed.PrefsNameProvider
import unnamed.Resource

/**
 * This is the same flow as getHome, but it calls the commercial endpoint and returns the same
 * list of sections.
 */
internal suspend fun getHomeCommercial(
    collector: LiveDataScope<Resource<ArrayList<Section>?>>,
    viewModel: HomeViewModel
) {
    // Loading is emitted before any network work, so observers can show progress even if the
    // request fails at once.
    collector.emit(Resource(Status.LOADING, null, null))
    try {
        val response = viewModel.repository.api.getCommercialHome(
            "Bearer " + viewModel.application.getSharedPreferences(PrefsNameProvider.getPrefsName(viewModel.application), 0).getString("TOKEN", "")!!,
            viewModel.application.getSharedPreferences(PrefsNameProvider.getPrefsName(viewModel.application), 0).getString("LANGUAGE", "")!!
        )
        if (response.isSuccessful) collector.emit(Resource(Status.SUCCESS, response.body(), null))
        else collector.emit(
            Resource(
                Status.ERROR, null,
                response.errorBody()?.let { viewModel.repository.readJsonString(it) }.toString()
            )
        )
    } catch (ex: Exception) {
        // Network and parsing exceptions end here; an exception without a message gets a fixed
        // fallback text.
        collector.emit(Resource(Status.ERROR, null, ex.message ?: "Error Occurred!"))
    }
}
