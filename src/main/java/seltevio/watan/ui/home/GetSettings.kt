/*
 * Retrieves the app Settings from the API and reports them as Resource states on a LiveData
 * builder scope: loading, then success with the body, or error with a message.
 */
package seltevio.watan.ui.home

import seltevio.watan.base.Status
import seltevio.watan.model.Settings
import androidx.lifecycle.LiveDataScope
import unnamed.PrefsNameProvider
import unnamed.Resource

internal suspend fun getSettings(
    collector: LiveDataScope<Resource<Settings?>>,
    viewModel: HomeViewModel
) {
    collector.emit(Resource(Status.LOADING, null, null))
    try {
        // Only the Bearer token and the language are sent; both come from the shared preferences
        // file named by PrefsNameProvider.
        val response = viewModel.repository.api.getSettings(
            "Bearer " + viewModel.application.getSharedPreferences(PrefsNameProvider.getPrefsName(viewModel.application), 0).getString("TOKEN", "")!!,
            viewModel.application.getSharedPreferences(PrefsNameProvider.getPrefsName(viewModel.application), 0).getString("LANGUAGE", "")!!,
        )
        if (response.isSuccessful) collector.emit(Resource(Status.SUCCESS, response.body(), null))
        else collector.emit(
            Resource(
                Status.ERROR, null,
                response.errorBody()?.let { viewModel.repository.readJsonString(it) }.toString()
            )
        )
    } catch (ex: Exception) {
        // Any exception, including IO failures, becomes an error state instead of propagating to
        // the LiveData builder.
        collector.emit(
            Resource(
                Status.ERROR, null,
                ex.message ?: "Error Occurred!"
            )
        )
    }
}
