/*
 * Registers a device with the backend through the repository's API service and reports progress
 * into a LiveData scope: a LOADING resource first, then a SUCCESS or ERROR resource.
 */
package seltevio.watan.ui.home

import androidx.lifecycle.LiveDataScope
import seltevio.watan.base.Status
import unnamed.Resource

internal suspend fun registerDeviceBlock (
    scope: LiveDataScope<Resource<Any?>>,
    mViewModel: HomeViewModel,
    deviceId: String,
    deviceToken: String,
    platform: String

) {
    scope.emit(Resource(Status.LOADING,null,null))
    try {
        val response = mViewModel.repository.apiService.registerDevice(deviceId,deviceToken,platform)
        if (response.isSuccessful){
            scope.emit(Resource(Status.SUCCESS,response.body(),null))
        }else{
            // A non-successful response becomes ERROR with the error body read as JSON text; if
            // there is no error body, the string template yields the text null.
            val errorMessage = response.errorBody()?.let { mViewModel.repository.readJsonString(it) }
            scope.emit(Resource(Status.ERROR, null, "$errorMessage"))
        }
    }catch (e:Exception){
        scope.emit(Resource(Status.ERROR,null,e.message?:"Error Occurred!"))
    }
}
