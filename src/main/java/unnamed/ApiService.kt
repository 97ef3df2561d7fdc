/*
 * Declares the Retrofit HTTP endpoints the app calls. Each is a suspend function that returns a
 * Retrofit Response, so callers can check the status before reading the body. Every call except
 * device registration sends an Authorization header and an X-localization header, both supplied by
 * the caller. Listing calls take page numbers, and search takes query maps whose keys the caller
 * builds.
 */
package unnamed

import seltevio.watan.model.About
import seltevio.watan.model.ActivitiesResponse
import seltevio.watan.model.Classification
import seltevio.watan.model.ClassificationResponse
import seltevio.watan.model.FavResp
import seltevio.watan.model.InterestsResponse
import seltevio.watan.model.LeastAnnouncementResponse
import seltevio.watan.model.MessageResponse
import seltevio.watan.model.ProfileResp
import seltevio.watan.model.Section
import seltevio.watan.model.ServiceResponse
import seltevio.watan.model.Settings
import seltevio.watan.model.User
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {
    /**
     * This is the only endpoint without an Authorization header. Its three values are sent as a
     * form-encoded body, which FormUrlEncoded requires for the Field parameters.
     */
    @FormUrlEncoded
    @POST("device/auth")
    suspend fun registerDevice(
        @Field("udid") udid: String,
        @Field("os_version") osVersion: String,
        @Field("device_type") deviceType: String
    ): Response<User>

    @GET("home")
    suspend fun getHome(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String
    ): Response<ArrayList<Section>>

    @GET("home/commercial")
    suspend fun getCommercialHome(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String
    ): Response<ArrayList<Section>>

    /**
     * This is a paged list of classifications. The page is sent as a query parameter with no
     * default, so the caller must always supply it.
     */
    @GET("classifications")
    suspend fun getClassifications(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String,
        @Query("page") page: Int
    ): Response<ClassificationResponse>

    @GET("classifications/commercial")
    suspend fun getCommercialClassifications(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String
    ): Response<ClassificationResponse>

    /**
     * The id is substituted into the path while page stays in the query string, so id 5 and page 2
     * give classifications/5?page=2.
     */
    @GET("classifications/{id}")
    suspend fun getClassification(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String,
        @Path("id") id: Int,
        @Query("page") page: Int
    ): Response<Classification>

    @GET("classifications/commercial/{id}")
    suspend fun getCommercialClassification(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String,
        @Path("id") id: Int,
        @Query("page") page: Int
    ): Response<Classification>

    /**
     * This uses the same path as getClassifications but sends no page. The single string goes out
     * under the key excluded_fields[], so one call names one value.
     */
    @GET("classifications")
    suspend fun getClassificationsExcluding(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String,
        @Query("excluded_fields[]") excluded: String
    ): Response<ClassificationResponse>

    /**
     * Both query maps are merged into the query string alongside search, order_by and search_type.
     * Int values are written as text, so an entry government_classifications_ids[1] to 7 is sent
     * as that key with value 7.
     */
    @GET("services/search")
    suspend fun searchServices(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String,
        @Query("search") query: String,
        @QueryMap classifications: HashMap<String, Int>,
        @QueryMap params: HashMap<String, String>,
        @Query("order_by") orderBy: String,
        @Query("search_type") searchType: String
    ): Response<ServiceResponse>

    @GET("services/search")
    suspend fun searchServicesByType(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String,
        @Query("search") query: String,
        @Query("type") type: String
    ): Response<ServiceResponse>

    @FormUrlEncoded
    @POST("services-counters/clicks")
    suspend fun postServiceClick(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String,
        @Field("service_id") serviceId: Int,
        @Field("type") counterType: String
    ): Response<Any>

    /**
     * The relative URL already carries an empty search query, so every request adds search= after
     * the substituted id.
     */
    @GET("services/{id}?search=")
    suspend fun getServiceDetails(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String,
        @Path("id") id: Int
    ): Response<Any>

    /**
     * This PUT sends no body, so the server action depends only on the path id, and the result is
     * read as FavResp.
     */
    @PUT("services/{id}")
    suspend fun updateService(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String,
        @Path("id") id: Int
    ): Response<FavResp>

    @GET("settings")
    suspend fun getSettings(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String
    ): Response<Settings>

    @GET("about-app")
    suspend fun getAboutApp(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String
    ): Response<About>

    @GET("profile")
    suspend fun getProfile(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String
    ): Response<ProfileResp>

    /**
     * This call is paged with both page and per_page and filtered by log_name, and all three are
     * required on every call.
     */
    @GET("profile/activities")
    suspend fun getProfileActivities(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("log_name") logType: String
    ): Response<ActivitiesResponse>

    /**
     * Without an id this deletes at the collection path. deleteProfileActivity below targets one
     * entry and takes its id as a String, unlike the Int ids elsewhere.
     */
    @DELETE("profile/activities")
    suspend fun clearProfileActivities(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String
    ): Response<ActivitiesResponse>

    @DELETE("profile/activities/{id}")
    suspend fun deleteProfileActivity(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String,
        @Path("id") id: String
    ): Response<ActivitiesResponse>

    @GET("profile/interests")
    suspend fun getInterests(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String
    ): Response<InterestsResponse>

    /**
     * Each map entry becomes one form field in the PUT body, so the caller's keys must match the
     * field names the server expects.
     */
    @FormUrlEncoded
    @PUT("profile/interests/update")
    suspend fun updateInterests(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String,
        @FieldMap interests: HashMap<String, Int>
    ): Response<MessageResponse>

    @GET("announcements/latest")
    suspend fun getLatestAnnouncement(
        @Header("Authorization") token: String,
        @Header("X-localization") lang: String
    ): Response<LeastAnnouncementResponse>
}
