/*
 * Sends search, classification, click, visit and favourite requests to a remote API and hands each
 * reply back as a LiveData stream of Resource values. Every request method takes the same path: it
 * emits LOADING, reads the token and language from private shared preferences, calls
 * repository.api with a "Bearer" header, and then emits either SUCCESS with the body or ERROR with
 * a message. Each call builds its own LiveData, so separate calls keep no request state in common.
 * Besides the requests, the class holds a contact-filter list built from string resources and a
 * set of per-category string maps.
 */
package seltevio.watan.ui.search

import android.app.Application
import android.content.Context
import seltevio.watan.R
import androidx.lifecycle.LiveData
import seltevio.watan.base.Status
import seltevio.watan.model.ClassificationResponse
import seltevio.watan.model.ContactFilter
import seltevio.watan.model.ServiceResponse
import seltevio.watan.model.FavResp
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import unnamed.BaseViewModel
import unnamed.JsonBodyReader
import unnamed.LiveDataBuilder
import unnamed.PrefsNameProvider
import unnamed.Resource

/**
 * Both constructor values are used by every request method: application supplies the preferences
 * and string resources, and repository supplies both the api and the error-body reader.
 */
class SearchViewModel(val repository: JsonBodyReader, val application: Application) :
    BaseViewModel() {

    /**
     * Searches services by query text and category, passing both to the api unchanged along with
     * the stored token and language.
     */
    fun search(query: String, category: String): LiveData<Resource<ServiceResponse>> =
        LiveDataBuilder.liveData(Dispatchers.IO) {
            // LOADING goes out before any preferences read or network work, so observers can show
            // progress even if the request then fails.
            emit(Resource(Status.LOADING, null, null))
            try {
                // The key is read with an empty default, so a missing token does not throw here;
                // the header then becomes "Bearer " followed by nothing.
                val token =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("TOKEN", "")!!
                // Language is re-read on every call rather than cached, so a change saved to
                // preferences applies to the next request.
                val language =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("LANGUAGE", "")!!

                // Runs on Dispatchers.IO, since the api call and prefs reads block; any
                // exception thrown here is caught below and turned into ERROR rather than
                // crashing.
                val response = repository.api.searchServicesByType(
                    "Bearer $token", language, query, category
                )
                // Only a successful HTTP status counts as SUCCESS, and response.body() may still
                // be null in that case.
                if (response.isSuccessful)
                    emit(Resource(Status.SUCCESS, response.body(), null))
                else {
                    val errorBody = response.errorBody()
                    // The error body is only parsed when one is present; if it is null,
                    // errorResponse is null and toString() makes the message the text "null".
                    val errorResponse = errorBody?.let { repository.readJsonString(it) }
                    emit(Resource(Status.ERROR, null, errorResponse.toString()))
                }
            } catch (exception: Exception) {
                // Exceptions without a message, such as some I/O failures, fall back to the fixed
                // text so ERROR always carries a non-null message.
                emit(Resource(Status.ERROR, null, exception.message ?: "Error Occurred!"))
            }
        }

    /**
     * Sends the search text with two caller-built filter maps; the maps are passed on as given, so
     * their keys must match what the api expects.
     */
    fun advancedSearch(
        search: String, intFilters: HashMap<String, Int>,
        stringFilters: HashMap<String, String>
    ): LiveData<Resource<ServiceResponse>> =
        LiveDataBuilder.liveData(Dispatchers.IO) {
            emit(Resource(Status.LOADING, null, null))
            try {
                val token =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("TOKEN", "")!!
                val language =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("LANGUAGE", "")!!

                // The last two arguments are fixed literals, so every advanced search is sent with
                // the same pair of values whatever the filters are.
                val response = repository.api.searchServices(
                    "Bearer $token", language, search, intFilters, stringFilters, "views", "advanced"
                )
                // Same outcome rule as search: a successful status gives SUCCESS, and anything
                // else goes through the error-body branch.
                if (response.isSuccessful)
                    emit(Resource(Status.SUCCESS, response.body(), null))
                else {
                    val errorBody = response.errorBody()
                    val errorResponse = errorBody?.let { repository.readJsonString(it) }
                    emit(Resource(Status.ERROR, null, errorResponse.toString()))
                }
            } catch (exception: Exception) {
                emit(Resource(Status.ERROR, null, exception.message ?: "Error Occurred!"))
            }
        }

    /**
     * Loads commercial classifications, needing only the stored token and language; no caller
     * input reaches the request.
     */
    fun getCommercialClassifications(): LiveData<Resource<ClassificationResponse>> =
        LiveDataBuilder.liveData(Dispatchers.IO) {
            emit(Resource(Status.LOADING, null, null))
            try {
                val token =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("TOKEN", "")!!
                val language =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("LANGUAGE", "")!!

                // Unlike getGovClassifications, this uses a separate api method and passes no
                // numeric argument.
                val response = repository.api.getCommercialClassifications(
                    "Bearer $token", language
                )
                if (response.isSuccessful)
                    emit(Resource(Status.SUCCESS, response.body(), null))
                else {
                    val errorBody = response.errorBody()
                    val errorResponse = errorBody?.let { repository.readJsonString(it) }
                    emit(Resource(Status.ERROR, null, errorResponse.toString()))
                }
            } catch (exception: Exception) {
                emit(Resource(Status.ERROR, null, exception.message ?: "Error Occurred!"))
            }
        }

    /**
     * Loads government classifications through the shared classifications endpoint, and emits the
     * same ClassificationResponse type as the commercial list.
     */
    fun getGovClassifications(): LiveData<Resource<ClassificationResponse>> =
        LiveDataBuilder.liveData(Dispatchers.IO) {
            emit(Resource(Status.LOADING, null, null))
            try {
                val token =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("TOKEN", "")!!
                val language =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("LANGUAGE", "")!!

                // The constant 1 is the only thing this request adds beyond the token and
                // language, so every call asks for the same list.
                val response = repository.api.getClassifications(
                    "Bearer $token", language, 1
                )
                if (response.isSuccessful)
                    emit(Resource(Status.SUCCESS, response.body(), null))
                else {
                    val errorBody = response.errorBody()
                    val errorResponse = errorBody?.let { repository.readJsonString(it) }
                    emit(Resource(Status.ERROR, null, errorResponse.toString()))
                }
            } catch (exception: Exception) {
                emit(Resource(Status.ERROR, null, exception.message ?: "Error Occurred!"))
            }
        }


    /**
     * Posts a click for a service id and type; the reply is typed Any, so callers can use its
     * status but not a typed body.
     */
    fun sendCounterClick(id: Int, type: String): LiveData<Resource<Any>> =
        LiveDataBuilder.liveData(Dispatchers.IO) {
            emit(Resource(Status.LOADING, null, null))
            try {
                val token =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("TOKEN", "")!!
                val language =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("LANGUAGE", "")!!
                // The id and type are sent as given; the method does no check on either value.
                val response = repository.api.postServiceClick(
                    "Bearer $token", language, id, type
                )
                if (response.isSuccessful)
                    emit(Resource(Status.SUCCESS, response.body(), null))
                else {
                    val errorBody = response.errorBody()
                    val errorResponse = errorBody?.let { repository.readJsonString(it) }
                    emit(Resource(Status.ERROR, null, errorResponse.toString()))
                }
            } catch (exception: Exception) {
                emit(Resource(Status.ERROR, null, exception.message ?: "Error Occurred!"))
            }
        }

    /**
     * Requests a service's details by id but exposes the result only as Any, so callers use it to
     * see whether the request succeeded rather than to read fields.
     */
    fun checkVisit(id: Int): LiveData<Resource<Any>> =
        LiveDataBuilder.liveData(Dispatchers.IO) {
            emit(Resource(Status.LOADING, null, null))
            try {
                val token =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("TOKEN", "")!!
                val language =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("LANGUAGE", "")!!
                // Reuses the details endpoint; a failure status here turns into ERROR just as in
                // the other methods.
                val response = repository.api.getServiceDetails(
                    "Bearer $token", language, id
                )
                if (response.isSuccessful)
                    emit(Resource(Status.SUCCESS, response.body(), null))
                else {
                    val errorBody = response.errorBody()
                    val errorResponse = errorBody?.let { repository.readJsonString(it) }
                    emit(Resource(Status.ERROR, null, errorResponse.toString()))
                }
            } catch (exception: Exception) {
                emit(Resource(Status.ERROR, null, exception.message ?: "Error Occurred!"))
            }
        }

    /**
     * Sends an update for the given service id and returns a FavResp body on success.
     */
    fun addFav(id: Int): LiveData<Resource<FavResp>> =
        LiveDataBuilder.liveData(Dispatchers.IO) {
            emit(Resource(Status.LOADING, null, null))
            try {
                val token =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("TOKEN", "")!!
                val language =
                    application.getSharedPreferences(PrefsNameProvider.prefsName(application), Context.MODE_PRIVATE)
                        .getString("LANGUAGE", "")!!
                // Only the id goes with the token and language, so the request itself carries no
                // add-or-remove flag.
                val response = repository.api.updateService(
                    "Bearer $token", language,id
                )
                if (response.isSuccessful)
                    emit(Resource(Status.SUCCESS, response.body(), null))
                else {
                    val errorBody = response.errorBody()
                    val errorResponse = errorBody?.let { repository.readJsonString(it) }
                    emit(Resource(Status.ERROR, null, errorResponse.toString()))
                }
            } catch (exception: Exception) {
                emit(Resource(Status.ERROR, null, exception.message ?: "Error Occurred!"))
            }
        }

    /** The contact types the search tab's filter dialog lists. */
    val searchPairs = arrayListOf(
        ContactFilter(application.getString(R.string.all), "all"), ContactFilter(application.getString(R.string.mobile1), "phone"),
        ContactFilter(application.getString(R.string.twitter), "twitter"), ContactFilter(application.getString(R.string.moblie_application), "android_app"),
        ContactFilter(application.getString(R.string.website), "website")
    )

    /** The string parameters each category dialog hands on with its pick (none of its own). */
    val govErr = HashMap<String, String>()
    /**
     * Each of these maps is created once per view model and starts empty, so anything put into one
     * persists for the view model's lifetime and is seen by every later reader.
     */
    val shoppingErr = HashMap<String, String>()
    val commErr = HashMap<String, String>()
    val eduErr = HashMap<String, String>()
    val healthErr = HashMap<String, String>()
    val entErr = HashMap<String, String>()
    val resErr = HashMap<String, String>()
    val emoErr = HashMap<String, String>()
    /**
     * Because these are mutable and shared, a caller that passes one to advancedSearch sends
     * whatever entries earlier code left in it.
     */
    val sportErr = HashMap<String, String>()
}
