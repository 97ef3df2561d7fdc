/*
 * Hilt-injected view model that fetches the app's about content for the info screen. getAbout
 * builds a new LiveData on each call, and its block runs on the IO dispatcher once observed,
 * emitting LOADING, then SUCCESS with the response body or ERROR with a message.
 */
package seltevio.watan.ui.info

import android.app.Application
import android.content.Context
import androidx.lifecycle.liveData
import seltevio.watan.base.Status
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import unnamed.BaseViewModel
import unnamed.JsonBodyReader
import unnamed.PrefsNameProvider
import unnamed.Resource

@HiltViewModel
class AboutViewModel @Inject constructor(
        val repository: JsonBodyReader,
        val application: Application
) : BaseViewModel() {

    /**
     * Calling getAbout again starts a new request instead of reusing an earlier result.
     */
    fun getAbout() = liveData<Resource<Any?>>(Dispatchers.IO) {
        emit(Resource(Status.LOADING,null,null))
        try {
            val accessToken = application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                .getString("TOKEN","")!!.let { "Bearer $it" }
            val lang = application.getSharedPreferences(PrefsNameProvider.prefsName(application),Context.MODE_PRIVATE)
                .getString("LANGUAGE","")!!
            val response = repository.apiService.getAboutApp(accessToken,lang)
            if (response.isSuccessful){
                emit(Resource(Status.SUCCESS,response.body(),null))
            }else{
                val errorMessage = response.errorBody()?.let { repository.readJsonString(it) }
                emit(Resource(Status.ERROR, null, "$errorMessage"))
            }
        }catch (e:Exception){
            // Any exception, such as a network failure, becomes ERROR, and a missing exception
            // message falls back to the fixed text.
            emit(Resource(Status.ERROR,null,e.message?:"Error Occurred!"))
        }
    }
}
