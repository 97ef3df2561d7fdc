/*
 * Turns calls made through repository.source into LiveData streams of Resource values. Each method
 * builds a liveData block on Dispatchers.IO that first emits loading, then calls its endpoint, and
 * emits success with the body or error with the error body text from repository.readJsonString.
 * Three of the methods first read TOKEN and LANGUAGE from the preferences named by
 * PrefsNameProvider, while registerDevice sends no token. A thrown exception becomes an error
 * carrying its message. A block runs only when its LiveData gains an active observer.
 */
package seltevio.watan.ui.intro

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import seltevio.watan.model.Classification
import seltevio.watan.model.Section
import unnamed.BaseViewModel
import unnamed.JsonBodyReader
import unnamed.PrefsNameProvider
import unnamed.Resource
import kotlinx.coroutines.Dispatchers

class IntroViewModel(
    private val repository: JsonBodyReader,
    private val application: Application
) : BaseViewModel() {

    fun getHome(): LiveData<Resource<ArrayList<Section>>> = liveData(Dispatchers.IO) {
        // Loading goes out before any preference read or network call, so an observer can show
        // progress straight away.
        emit(Resource.loading(data = null))

        try {
            val token =
                application.getSharedPreferences(
                    PrefsNameProvider.getPrefsName(application),
                    Context.MODE_PRIVATE
                )
                    .getString("TOKEN", "")!!

            val lang =
                application.getSharedPreferences(
                    PrefsNameProvider.getPrefsName(application),
                    Context.MODE_PRIVATE
                )
                    .getString("LANGUAGE", "")!!

            val response = repository.source.getHome(
                "Bearer $token", lang
            )

            if (response.isSuccessful) {
                emit(Resource.success(data = response.body()))
            } else {
                // When errorBody() is null, the safe call gives null and toString() turns it into
                // the text "null", so the message is never a Kotlin null.
                emit(
                    Resource.error(
                        data = null,
                        message = response.errorBody()?.let { repository.readJsonString(it) }.toString()
                    )
                )
            }
        } catch (exception: Exception) {
            // Exceptions without a message fall back to the fixed text.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Follows the same steps as getHome, but the success body is passed on untyped as Any?.
     */
    fun getSettings(): LiveData<Resource<Any?>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))

        try {
            val token =
                application.getSharedPreferences(
                    PrefsNameProvider.getPrefsName(application),
                    Context.MODE_PRIVATE
                )
                    .getString("TOKEN", "")!!

            val lang =
                application.getSharedPreferences(
                    PrefsNameProvider.getPrefsName(application),
                    Context.MODE_PRIVATE
                )
                    .getString("LANGUAGE", "")!!

            val response = repository.source.getSettings(
                "Bearer $token", lang
            )

            if (response.isSuccessful) {
                emit(Resource.success(data = response.body()))
            } else {
                emit(
                    Resource.error(
                        data = null,
                        message = response.errorBody()?.let { repository.readJsonString(it) }.toString()
                    )
                )
            }
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Same flow as getHome for the government and the commercial classifications, emitted as one
     * list; each classification's type tells the two apart.
     */
    fun getClassifications(): LiveData<Resource<ArrayList<Classification>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))

        try {
            val prefs = application.getSharedPreferences(PrefsNameProvider.getPrefsName(application), Context.MODE_PRIVATE)
            val token = "Bearer " + prefs.getString("TOKEN", "")!!
            val lang = prefs.getString("LANGUAGE", "")!!
            // The two requests run one after the other on the same IO coroutine, so the total wait
            // is the sum of both calls.
            val government = repository.source.getClassifications(token, lang, 1)
            val commercial = repository.source.getCommercialClassifications(token, lang)

            if (government.isSuccessful && commercial.isSuccessful) {
                // Government entries come first, followed by commercial ones. A successful
                // response with a null body makes `!!` throw, and the catch below turns that into
                // an error.
                emit(Resource.success(data = ArrayList(government.body()!!.classifications + commercial.body()!!.classifications)))
            } else {
                // Whichever call failed supplies the message. If both failed, government is
                // checked first, so its error body is reported.
                val failed = if (government.isSuccessful) commercial else government
                emit(
                    Resource.error(
                        data = null,
                        message = failed.errorBody()?.let { repository.readJsonString(it) }.toString()
                    )
                )
            }
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Only the device id, the OS version string and the fixed "android" are sent. No token or
     * language is read here, so this call also works before any login.
     */
    fun registerDevice(deviceId: String, os_version: String): LiveData<Resource<Any?>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))

            try {
                val response =
                    repository.source.registerDevice(
                        deviceId,
                        os_version, "android"
                    )

                if (response.isSuccessful) {
                    emit(Resource.success(data = response.body()))
                } else {
                    emit(
                        Resource.error(
                            data = null,
                            message = response.errorBody()?.let { repository.readJsonString(it) }.toString()
                        )
                    )
                }
            } catch (exception: Exception) {
                emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
            }
        }

    /**
     * Left empty because no resources are held; each liveData block is scoped to its own LiveData
     * rather than to this view model.
     */
    override fun onCleared() {

    }
}
