/*
 * Exposes server calls to the home screens as LiveData streams of Resource, each built by
 * LiveDataBuilder.liveData with Dispatchers.IO. The inline builders share one sequence: emit
 * LOADING, read the bearer token and language from the app's private preferences, call
 * repository.api, then emit SUCCESS with the body, or ERROR with the parsed error body or the
 * exception message. The other builders pass the builder scope (and sometimes this view model) to
 * collector classes or helper functions instead. Each call returns a new LiveData, and no result
 * is kept between calls.
 */
package seltevio.watan.ui.home

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData

import seltevio.watan.base.Status
import seltevio.watan.model.FavResp

import unnamed.BaseViewModel
import unnamed.JsonBodyReader
import unnamed.LiveDataBuilder
import unnamed.PrefsNameProvider
import unnamed.Resource
import kotlinx.coroutines.Dispatchers

/**
 * The repository supplies both the api client and readJsonString for error bodies, and the
 * application is used only to open the shared preferences file named by PrefsNameProvider.
 */
class HomeViewModel(
    val repository: JsonBodyReader,
    val application: Application
): BaseViewModel() {


    /**
     * Collector classes get this view model and take the builder scope in collect(this), so they
     * can emit into the same LiveData.
     */
    fun getAnnouncement()= LiveDataBuilder.liveData( Dispatchers.IO){ AnnouncementCollector(this@HomeViewModel).collect(this) }
    fun getSettings()= LiveDataBuilder.liveData(Dispatchers.IO){ getSettings(this, this@HomeViewModel) }

    fun getGovServices(id:Int,page:Int)= LiveDataBuilder.liveData(Dispatchers.IO){ getGovServices(this, this@HomeViewModel, id, page) }
    /**
     * Classifications are requested with a fixed third argument of 1, and no value is passed in by
     * the caller.
     */
    fun getClassifications()= LiveDataBuilder.liveData (Dispatchers.IO){
        // LOADING is emitted before any preference read or network call, so observers get a state
        // before the request can finish or fail.
        emit(Resource(Status.LOADING, null, null))
        try {
            // The preferences file is opened separately for the token and the language, and each
            // value is read with a non-null default. The header has the form "Bearer " followed by
            // the stored token.
            val token = "Bearer "+application.getSharedPreferences(PrefsNameProvider.preferencesName(application), Context.MODE_PRIVATE)
                .getString("TOKEN","")!!
            val language = application.getSharedPreferences(PrefsNameProvider.preferencesName(application), Context.MODE_PRIVATE)
                .getString("LANGUAGE","")!!
            // Any exception from the call, including network failures, is caught below and becomes
            // an ERROR emission rather than ending the builder.
            val response = repository.api.getClassifications(token,language,1)
            if(response.isSuccessful){
                emit(Resource(Status.SUCCESS, response.body(), null))
            }else{
                // If errorBody() is null, the let is skipped and toString() on the null result
                // yields the text "null" as the error message.
                emit(Resource(Status.ERROR, null, response.errorBody()?.let { repository.readJsonString(it) }.toString()))
            }
        }catch (ex:Exception){
            // When an exception has no message, the fixed text "Error Occurred!" is used, so ERROR
            // always carries a non-null message.
            emit(Resource(Status.ERROR, null, ex.message ?: "Error Occurred!"))
        }
    }
    fun getCommercialClassifications()= LiveDataBuilder.liveData (Dispatchers.IO){ CommercialClassificationsCollector(this@HomeViewModel).collect(this) }

    /**
     * Takes only the token and language, so it clears the profile activities without selecting any
     * single one.
     */
    fun deleteActivities()= LiveDataBuilder.liveData (Dispatchers.IO){
        emit(Resource(Status.LOADING, null, null))
        try {
            val token = "Bearer "+application.getSharedPreferences(PrefsNameProvider.preferencesName(application), Context.MODE_PRIVATE)
                .getString("TOKEN","")!!
            val language = application.getSharedPreferences(PrefsNameProvider.preferencesName(application), Context.MODE_PRIVATE)
                .getString("LANGUAGE","")!!
            val response = repository.api.clearProfileActivities(token,language)
            if(response.isSuccessful){
                emit(Resource(Status.SUCCESS, response.body(), null))
            }else{
                emit(Resource(Status.ERROR, null, response.errorBody()?.let { repository.readJsonString(it) }.toString()))
            }
        }catch (ex:Exception){
            emit(Resource(Status.ERROR, null, ex.message ?: "Error Occurred!"))
        }
    }
    /**
     * Same flow as deleteActivities, but it passes activityId so that only that profile activity
     * is deleted.
     */
    fun deleteActivity(activityId:String)= LiveDataBuilder.liveData (Dispatchers.IO){
        emit(Resource(Status.LOADING, null, null))
        try {
            val token = "Bearer "+application.getSharedPreferences(PrefsNameProvider.preferencesName(application), Context.MODE_PRIVATE)
                .getString("TOKEN","")!!
            val language = application.getSharedPreferences(PrefsNameProvider.preferencesName(application), Context.MODE_PRIVATE)
                .getString("LANGUAGE","")!!
            val response = repository.api.deleteProfileActivity(token,language,activityId)
            if(response.isSuccessful){
                emit(Resource(Status.SUCCESS, response.body(), null))
            }else{
                emit(Resource(Status.ERROR, null, response.errorBody()?.let { repository.readJsonString(it) }.toString()))
            }
        }catch (ex:Exception){
            emit(Resource(Status.ERROR, null, ex.message ?: "Error Occurred!"))
        }
    }
    fun getHome()= LiveDataBuilder.liveData(Dispatchers.IO){ getHome(this, this@HomeViewModel) }
    fun getHomeCommercial()= LiveDataBuilder.liveData(Dispatchers.IO){ getHomeCommercial(this, this@HomeViewModel) }
    fun getCommServices(id:Int,page:Int)= LiveDataBuilder.liveData(Dispatchers.IO){ CommServicesCollector(this@HomeViewModel, id, page).collect(this) }
    /**
     * Unlike the other inline builders, this one sends no token or language. It passes the device
     * id, the OS version and the literal platform "android".
     */
    fun registerDevice(deviceId:String,os_version:String)= LiveDataBuilder.liveData (Dispatchers.IO){
        emit(Resource(Status.LOADING, null, null))
        try {
            val response = repository.api.registerDevice(deviceId,os_version,"android")
            if(response.isSuccessful){
                emit(Resource(Status.SUCCESS, response.body(), null))
            }else{
                emit(Resource(Status.ERROR, null, response.errorBody()?.let { repository.readJsonString(it) }.toString()))
            }
        }catch (ex:Exception){
            emit(Resource(Status.ERROR, null, ex.message ?: "Error Occurred!"))
        }
    }
    /**
     * The explicit Resource<Any?> type fixes what the helper block may emit.
     */
    fun sendCounterClick(counterId:Int,counterName:String): LiveData<Resource<Any?>> = LiveDataBuilder.liveData (Dispatchers.IO){ sendCounterClickBlock(this, this@HomeViewModel, counterId, counterName) }
    /**
     * Sends favoriteId to updateService, and the successful body is typed as FavResp.
     */
    fun addFav(favoriteId:Int): LiveData<Resource<FavResp>> = LiveDataBuilder.liveData(Dispatchers.IO){
        emit(Resource(Status.LOADING, null, null))
        try {
            val token = "Bearer "+application.getSharedPreferences(PrefsNameProvider.preferencesName(application), Context.MODE_PRIVATE)
                .getString("TOKEN","")!!
            val language = application.getSharedPreferences(PrefsNameProvider.preferencesName(application), Context.MODE_PRIVATE)
                .getString("LANGUAGE","")!!
            val response = repository.api.updateService(token,language,favoriteId)
            if(response.isSuccessful){
                emit(Resource(Status.SUCCESS, response.body(), null))
            }else{
                emit(Resource(Status.ERROR, null, response.errorBody()?.let { repository.readJsonString(it) }.toString()))
            }
        }catch (ex:Exception){
            emit(Resource(Status.ERROR, null, ex.message ?: "Error Occurred!"))
        }
    }
    /**
     * Calls getServiceDetails for the given id, and the body is emitted untyped as Any.
     */
    fun checkVisit(id:Int): LiveData<Resource<Any>> = LiveDataBuilder.liveData(Dispatchers.IO){
        emit(Resource(Status.LOADING, null, null))
        try {
            val token = "Bearer "+application.getSharedPreferences(PrefsNameProvider.preferencesName(application), Context.MODE_PRIVATE)
                .getString("TOKEN","")!!
            val language = application.getSharedPreferences(PrefsNameProvider.preferencesName(application), Context.MODE_PRIVATE)
                .getString("LANGUAGE","")!!
            val response = repository.api.getServiceDetails(token,language,id)
            if(response.isSuccessful){
                emit(Resource(Status.SUCCESS, response.body(), null))
            }else{
                emit(Resource(Status.ERROR, null, response.errorBody()?.let { repository.readJsonString(it) }.toString()))
            }
        }catch (ex:Exception){
            emit(Resource(Status.ERROR, null, ex.message ?: "Error Occurred!"))
        }
    }
}
