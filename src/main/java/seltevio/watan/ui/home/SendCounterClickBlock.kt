/*
 * Posts a click for a counter to the backend and reports the outcome into a LiveData scope, with
 * the same LOADING then SUCCESS or ERROR sequence as device registration. The access token and
 * language are read from the app's private shared preferences on every call, so the request uses
 * whatever values are stored at that moment.
 */
package seltevio.watan.ui.home

import android.content.Context
import androidx.lifecycle.LiveDataScope
import seltevio.watan.base.Status
import unnamed.PrefsNameProvider
import unnamed.Resource

internal suspend fun sendCounterClickBlock (
    scope: LiveDataScope<Resource<Any?>>,
    viewModel: HomeViewModel,
    counterId: Int,
    clickValueText: String

) {
    scope.emit(Resource(Status.LOADING,null,null))
    try {
        // The stored token is sent to the API as a Bearer authorization value.
        val accessToken = viewModel.application.getSharedPreferences(PrefsNameProvider.prefsName(viewModel.application), Context.MODE_PRIVATE)
            .getString("TOKEN","")!!.let { "Bearer $it" }
        val lang = viewModel.application.getSharedPreferences(PrefsNameProvider.prefsName(viewModel.application),Context.MODE_PRIVATE)
            .getString("LANGUAGE","")!!
        val response = viewModel.repository.apiService.postServiceClick(accessToken,lang,counterId,clickValueText)
        if (response.isSuccessful){
            scope.emit(Resource(Status.SUCCESS,response.body(),null))
        }else{
            val errorMessage = response.errorBody()?.let { viewModel.repository.readJsonString(it) }
            scope.emit(Resource(Status.ERROR, null, "$errorMessage"))
        }
    }catch (e:Exception){
        scope.emit(Resource(Status.ERROR,null,e.message?:"Error Occurred!"))
    }
}
