/*
 * Routes callbacks from several unrelated interfaces to one object whose meaning depends on target
 * and kind. Each interface method casts target to the type it expects, and apply and onChanged
 * also switch on kind. apply can read a LiveData value, post a gzip-compressed JSON payload over
 * HTTP and parse the reply, group cursor rows into a map of sets, or forward a session event.
 * onChanged reacts to Resource updates for several screens by filling adapters, views and shared
 * preferences. Each of the remaining methods forwards to one call on target, such as opening a
 * database transaction or flushing a scheduler.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import seltevio.watan.R
import seltevio.watan.model.About
import seltevio.watan.model.ActivitiesResponse
import seltevio.watan.model.ClassificationResponse
import seltevio.watan.model.InterestsResponse
import seltevio.watan.model.ProfileResp
import seltevio.watan.model.User
import seltevio.watan.ui.activities.ActivitiesActivity
import seltevio.watan.ui.fav.FavoritesActivity
import seltevio.watan.ui.info.InfoActivity
import seltevio.watan.ui.interests.InterestsActivity
import seltevio.watan.ui.intro.ui.main.PlaceholderFragment
import seltevio.watan.ui.language.LanguageActivity
import seltevio.watan.ui.search.SearchFragment2
import seltevio.watan.ui.search_sheet.SearchSheetFragment
import seltevio.watan.utils.PrefUtils

import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.encoders.EncodingException
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.gson.Gson

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * One class implementing several callback interfaces; target is cast to a different type per
 * interface, and for Transformer and the observer callback, kind selects the branch. A kind that
 * doesn't match target's actual type fails with ClassCastException at the cast.
 */
class DispatchingCallback(
    val target: Any?, val kind: Int
) : Callback, Transformer<Any?, Any?>, SqliteHelper.Producer, SqliteHelper.SqlRowHandler<Any?, Any?>,
    AnalyticsEventLogger, Continuation<Any?, Any?>, SynchronizationGuard.CriticalSection<Any?> {

    /**
     * Opens a transaction on the database held in target and returns null; nothing in this method
     * ends or commits that transaction.
     */
    override fun produce(): Any? {
        val database: SQLiteDatabase = this.target as SQLiteDatabase
        database.beginTransaction()
        return null
    }

    /**
     * kind picks the work: 4 reads a LiveData value, 9 performs one HTTP upload and turns its
     * outcome into a TransportResponse, 12 fills a map from a cursor, and any other kind passes
     * target and o to EventGDTLogger.a.
     */
    override fun apply(o: Any?): Any? {
        when (this.kind) {
            4 -> {
                val childViewModel: ChildViewModel = this.target as ChildViewModel
                // Reads the current value without observing it; if the LiveData has never been set
                // this is null, which the nullable cast passes through.
                val data: Any? = childViewModel.liveData.value
                return data as Int?
            }

            9 -> {
                val backend: CctBackend =
                    this.target as CctBackend
                val request: CctBackend.TransportRequest =
                    o as CctBackend.TransportRequest
                val url: URL = request.url
                // The request URL is logged only when INFO logging is enabled for the transport
                // tag, so the formatting is skipped otherwise.
                val tag: String = TransportLogging.tag("CctTransportBackend")
                if (Log.isLoggable(tag, Log.INFO)) {
                    Log.i(
                        tag, String.format(
                            "Making request to: %s", *arrayOf<Any>(url)
                        )
                    )
                }
                // Opening the connection sends nothing yet; every timeout and header below must be
                // set before getOutputStream, since HttpURLConnection rejects such changes once
                // connected.
                val httpURLConnection: HttpURLConnection =
                    url.openConnection() as HttpURLConnection
                // The connect timeout is fixed at 30 seconds, while the read timeout comes from
                // the backend, so a slow reply is bounded separately from a slow connect.
                httpURLConnection.setConnectTimeout(30000)
                httpURLConnection.setReadTimeout(backend.readTimeout)
                httpURLConnection.setDoOutput(true)
                // Redirects are not followed automatically; 301, 302 and 307 are returned below
                // with their Location URL instead.
                httpURLConnection.setInstanceFollowRedirects(false)
                httpURLConnection.setRequestMethod("POST")
                httpURLConnection.setRequestProperty(
                    "User-Agent", String.format(
                        "datatransport/%s android/", *arrayOf<Any>("3.1.9")
                    )
                )
                // The body is sent as gzip-compressed JSON, matching the GZIPOutputStream wrapper
                // below, and gzip is also accepted for the reply.
                httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
                httpURLConnection.setRequestProperty(
                    "Content-Type", "application/json"
                )
                httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
                // The API key header is added only when the request carries a key.
                val apiKey: String? = request.apiKey
                if (apiKey != null) {
                    httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                try {
                    val outputStream: OutputStream = httpURLConnection.getOutputStream()
                    try {
                        // use closes the gzip stream after the payload is encoded into it, which
                        // finishes the compressed body.
                        GZIPOutputStream(outputStream).use { gZIPOutputStream ->
                            backend.encoder.encode(
                                request.payload,
                                BufferedWriter(
                                    OutputStreamWriter(
                                        gZIPOutputStream
                                    )
                                )
                            )
                        }
                    } catch (th: Throwable) {
                        // If encoding fails, the raw output stream is still closed; a failure
                        // while closing is attached as suppressed so the original exception is the
                        // one rethrown to the catches below.
                        try {
                            outputStream.close()
                        } catch (th2: Throwable) {
                            th.addSuppressed(th2)
                        }
                        throw th
                    }
                    // Closing the output stream ends the request body; the response is read only
                    // after this.
                    outputStream.close()
                } catch (e1: ConnectException) {
                    // Failing to connect or to resolve the host is reported as a synthetic 500
                    // with no redirect URL and 0 as the third value, instead of being thrown.
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e1)
                    return CctBackend.TransportResponse(
                        500,
                        null,
                        0L
                    )
                } catch (e2: UnknownHostException) {
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e2)
                    return CctBackend.TransportResponse(
                        500,
                        null,
                        0L
                    )
                } catch (e3: EncodingException) {
                    // Encoding failures become a synthetic 400 with no redirect URL.
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e3)
                    return CctBackend.TransportResponse(
                        400,
                        null,
                        0L
                    )
                } catch (e4: IOException) {
                    // Other I/O errors while sending also become a 400; because this catch comes
                    // after the two connect cases, ConnectException and UnknownHostException, both
                    // subclasses of IOException, never reach it.
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e4)
                    return CctBackend.TransportResponse(
                        400,
                        null,
                        0L
                    )
                }
                // HANDLE RESPONSE
                val responseCode: Int = httpURLConnection.getResponseCode()
                // The status code is logged only when INFO logging is enabled for the transport
                // tag.
                val tag2: String = TransportLogging.tag("CctTransportBackend")
                if (Log.isLoggable(tag2, Log.INFO)) {
                    Log.i(
                        tag2, String.format(
                            "Status Code: %d", *arrayOf<Any>(responseCode)
                        )
                    )
                }
                // The reply's Content-Type and Content-Encoding are logged at debug level before
                // the status code is examined.
                Logging.d("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"))
                Logging.d(
                    "CctTransportBackend",
                    "Content-Encoding: %s",
                    httpURLConnection.getHeaderField("Content-Encoding")
                )
                // Only 301, 302 and 307 count as redirects, and they carry the Location header as
                // a URL. Any other code except 200 is returned as is without reading a body; for
                // example, 404 yields TransportResponse(404, null, 0).
                return if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                    val headerField: String = httpURLConnection.getHeaderField("Location")
                    CctBackend.TransportResponse(
                        responseCode,
                        URL(headerField),
                        0L
                    )
                } else if (responseCode != 200) {
                    CctBackend.TransportResponse(
                        responseCode,
                        null,
                        0L
                    )
                } else {
                    // Only a 200 reply is read. The body is unzipped only when the server sends
                    // Content-Encoding gzip, then parsed by LogResponseReader, and the parsed
                    // value becomes the third field.
                    val inputStream: InputStream = httpURLConnection.getInputStream()
                    val transportResponse: CctBackend.TransportResponse = try {
                        val gZIPInputStream: InputStream = if ("gzip" == httpURLConnection
                                .getHeaderField("Content-Encoding")
                        ) GZIPInputStream(inputStream) else inputStream
                        val parsedResponse: CctBackend.TransportResponse = try {
                            CctBackend.TransportResponse(
                                responseCode,
                                null,
                                LogResponseReader.parse(
                                    BufferedReader(
                                        InputStreamReader(
                                            gZIPInputStream
                                        )
                                    )
                                ).value
                            )
                        } catch (th3: Throwable) {
                            // This uses the same close-and-suppress pattern as the send side,
                            // applied to both the gzip wrapper and the raw stream, so both are
                            // closed whether parsing succeeds or fails.
                            try {
                                gZIPInputStream.close()
                            } catch (th4: Throwable) {
                                th3.addSuppressed(th4)
                            }
                            throw th3
                        }
                        gZIPInputStream.close()
                        parsedResponse
                    } catch (th5: Throwable) {
                        try {
                            inputStream.close()
                        } catch (th6: Throwable) {
                            th5.addSuppressed(th6)
                        }
                        throw th5
                    }
                    inputStream.close()
                    transportResponse
                }
            }

            // Groups rows by the long in column 0, and each key maps to a set of CategoryRow built
            // from columns 1 and 2. A key's set is created on its first row, so rows (5,a,b),
            // (5,c,d) and (7,e,f) leave key 5 with two rows and key 7 with one. Results go into
            // target itself, and the method returns null.
            12 -> {
                val map: MutableMap<Long, MutableSet<SqliteHelper.CategoryRow>> =
                    this.target as MutableMap<Long, MutableSet<SqliteHelper.CategoryRow>>
                val cursor: Cursor = o as Cursor
                while (cursor.moveToNext()) {
                    val key: Long = cursor.getLong(0)
                    var hashSet: MutableSet<SqliteHelper.CategoryRow>? = map[key]
                    if (hashSet == null) {
                        hashSet = HashSet()
                        map[key] = hashSet
                    }
                    hashSet.add(
                        SqliteHelper.CategoryRow(
                            cursor.getString(1),
                            cursor.getString(2)
                        )
                    )
                }
                return null
            }

            else -> return EventGDTLogger.a(target as EventGDTLogger, o as SessionEvent)
        }
    }

    // Resource status ordinals: 0 = data loaded, 1 = failed, 2 = in progress
    override fun onChanged(result: Any?) {
        // kind picks the screen and how result is cast. Each Resource branch acts only on the
        // statuses it tests, so any other status changes nothing.
        when (kind) {
            0 -> {
                val activitiesActivity = target as ActivitiesActivity
                val resource = result as Resource<ActivitiesResponse>
                // On success, the last slot is dropped only when it holds a non-null item, and its
                // removal is announced to the adapter; the new page is then appended.
                if (resource.status.ordinal == 0) {
                    val adapter = activitiesActivity.adapter!!
                    adapter.showLoadMore = false
                    val items = adapter.items!!
                    val lastIndex = items.size - 1
                    if (items[lastIndex] != null) {
                        items.removeAt(lastIndex)
                        adapter.notifyItemRemoved(lastIndex)
                    }
                    activitiesActivity.isLoading = false
                    val activitiesResponse = resource.data!!
                    val activities = activitiesResponse.activities
                    activitiesActivity.adapter!!.addItems(activities)
                    // currentPage below lastPage means another page exists: showLoadMore is turned
                    // back on and items[0] is appended at the end. On the last page, isRefreshing
                    // is set instead. With currentPage 2 and lastPage 5 the first path runs; with
                    // 5 and 5 the second does.
                    if (activitiesResponse.currentPage < activitiesResponse.lastPage) {
                        val moreAdapter = activitiesActivity.adapter!!
                        moreAdapter.showLoadMore = true
                        val moreItems = moreAdapter.items!!
                        moreAdapter.addItem(moreItems[0])
                    } else {
                        activitiesActivity.isRefreshing = true
                    }
                } else if (resource.status.ordinal == 1) {
                    // A failed page is asked for again on the next scroll to the end.
                    activitiesActivity.page--
                    activitiesActivity.isLoading = false
                }
            }

            1 -> {
                val favoritesActivity = target as FavoritesActivity
                val resource = result as Resource<ProfileResp>
                val ordinal = resource.status.ordinal
                // A failure only closes the loading dialog, and the in-progress status does
                // nothing here.
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        try {
                            favoritesActivity.loadingMainDialog.dismiss()
                        } catch (e4: Exception) {
                        }
                    }
                } else {
                    // Both lists are emptied first, so the favorites from this response replace
                    // what was shown instead of adding to it; errors from clearing are ignored.
                    val clearedAdapter = favoritesActivity.adapter
                    try {
                        clearedAdapter.services.clear()
                        clearedAdapter.filteredServices.clear()
                    } catch (e: Exception) {
                    }
                    val favoritesAdapter = favoritesActivity.adapter
                    val services = resource.data!!.user.favorites
                    // Each favorite goes into both lists and is announced at its new last index,
                    // then notifyDataSetChanged refreshes the whole list as well.
                    for (service in services) {
                        favoritesAdapter.services.add(service)
                        favoritesAdapter.filteredServices.add(service)
                        favoritesAdapter.notifyItemInserted(
                            favoritesAdapter.services
                                .size - 1
                        )
                    }
                    favoritesAdapter.notifyDataSetChanged()
                    // The activity's current contactFilter is applied again to the reloaded
                    // services, and the loading dialog is closed afterwards; errors from either
                    // step are ignored.
                    try {
                        favoritesActivity.adapter.filterServices(favoritesActivity.contactFilter)
                    } catch (e2: Exception) {
                    }
                    try {
                        favoritesActivity.loadingMainDialog.dismiss()
                    } catch (e3: Exception) {
                    }
                }
            }

            2 -> {
                val infoActivity = target as InfoActivity
                val resource = result as Resource<About>
                // Only success is handled: the title is set as plain text, while the description
                // is parsed as HTML so its markup shows as styled text.
                if (resource.status.ordinal == 0) {
                    val about = resource.data!!
                    (infoActivity.findCachedViewById(ViewIds.textview_title3) as TextView)
                        .setText(about.appTitle)
                    (infoActivity.findCachedViewById(ViewIds.textview_desc) as TextView)
                        .setText(Html.fromHtml(about.appDescription))
                }
            }

            3 -> {
                val interestsActivity = target as InterestsActivity
                val resource = result as Resource<InterestsResponse>
                val ordinal = resource.status.ordinal
                // While in progress the loading dialog is shown, and on failure refreshInterests
                // is called; exceptions from either are ignored.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            try {
                                interestsActivity.loadingMainDialog.show()
                            } catch (e3: Exception) {
                            }
                        }
                    } else {
                        try {
                            interestsActivity.refreshInterests()
                        } catch (e4: Exception) {
                        }
                    }
                } else {
                    val interestsResponse = resource.data!!
                    val commercial = interestsResponse.commercial
                    interestsActivity.commercialInterests = commercial
                    // isChecked ends true if at least one commercial interest is checked, and the
                    // result is committed synchronously under HAS_COMM_INTERESTS. Checked flags
                    // false, true, false store true; an empty list stores false.
                    var isChecked = false
                    for (interest in commercial) {
                        if (interest.checked) {
                            isChecked = true
                        }
                    }
                    interestsActivity
                        .getSharedPreferences(
                            PrefsNameProvider.prefsName(interestsActivity),
                            Context.MODE_PRIVATE
                        )
                        .edit()
                        .putBoolean("HAS_COMM_INTERESTS", isChecked)
                        .commit()
                    // Both lists use a two-column grid; commercial interests use InterestAdapter2
                    // and government interests use InterestAdapter, each with its own selection
                    // handler.
                    val commManager = GridLayoutManager(interestsActivity, 2)
                    val recyclerviewComm = ViewIds.recyclerview_comm
                    (interestsActivity.findCachedViewById(recyclerviewComm) as RecyclerView).layoutManager = commManager
                    val commAdapter = InterestAdapter2(
                        commercial,
                        InterestSelectionHandler()
                    )
                    (interestsActivity.findCachedViewById(recyclerviewComm) as RecyclerView).adapter = commAdapter
                    // The same steps run for government interests, whose flag is stored under
                    // HAS_GOV_INTERESTS.
                    val government = interestsResponse.government
                    interestsActivity.governmentInterests = government
                    var isChecked2 = false
                    for (interest2 in government) {
                        if (interest2.checked) {
                            isChecked2 = true
                        }
                    }
                    interestsActivity.getSharedPreferences(
                        PrefsNameProvider.prefsName(interestsActivity),
                        Context.MODE_PRIVATE
                    )
                        .edit()
                        .putBoolean("HAS_GOV_INTERESTS", isChecked2)
                        .commit()
                    val govManager = GridLayoutManager(interestsActivity, 2)
                    val recyclerviewGov = ViewIds.recyclerview_gov
                    (interestsActivity.findCachedViewById(recyclerviewGov) as RecyclerView).layoutManager = govManager
                    val govAdapter = InterestAdapter(
                        government, GovInterestSelectionHandler()
                    )
                    (interestsActivity.findCachedViewById(recyclerviewGov) as RecyclerView).adapter = govAdapter
                    // refreshInterests runs only after both grids have their layout managers and
                    // adapters.
                    try {
                        interestsActivity.refreshInterests()
                    } catch (e2: Exception) {
                    }
                }
            }

            // result is the intro text itself and is shown as is first. Only when it equals the
            // intro2 string is it replaced by a hard-coded, partly coloured version in the chosen
            // language.
            5 -> {
                val fragment = target as PlaceholderFragment
                val message = result as String
                val textviewIntro = ViewIds.textview_intro
                (fragment.findCachedViewById(textviewIntro) as TextView).text = message
                val context = fragment.requireContext()
                // Any LANGUAGE value other than ar, including a missing one, takes the English
                // branch below.
                val strLanguage = context
                    .getSharedPreferences(PrefsNameProvider.prefsName(context), Context.MODE_PRIVATE)
                    .getString("LANGUAGE", "")!!
                if (strLanguage == "ar") {
                    if (message == fragment.getString(R.string.intro2)) {
                        val spannableString =
                            SpannableString("الخدمات الالكترونية\n الرسمية العامة\n من مكان واحد")
                        // Two spans colour character offsets 19 to 28 and 29 to 37 of the Arabic
                        // text with green1; each end offset is exclusive.
                        spannableString.setSpan(
                            ForegroundColorSpan(
                                fragment.resources.getColor(R.color.green1)
                            ),
                            19,
                            28,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannableString.setSpan(
                            ForegroundColorSpan(
                                fragment.resources.getColor(R.color.green1)
                            ),
                            29,
                            37,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        (fragment.findCachedViewById(textviewIntro) as TextView).setText(spannableString)
                    }
                } else if (message == fragment.getString(R.string.intro2)) {
                    val spannableString2 =
                        SpannableString("Official general \n electronic services \n in one place")
                    // Offsets 0 to 8 cover Official, and 8 to 16 cover the following space and
                    // general, so the first two words appear in green1.
                    spannableString2.setSpan(
                        ForegroundColorSpan(
                            fragment.resources.getColor(R.color.green1)
                        ),
                        0,
                        8,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString2.setSpan(
                        ForegroundColorSpan(
                            fragment.resources.getColor(R.color.green1)
                        ),
                        8,
                        16,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    (fragment.findCachedViewById(textviewIntro) as TextView).setText(spannableString2)
                }
            }

            6 -> {
                val languageActivity = target as LanguageActivity
                val resource = result as Resource<User>
                val ordinal = resource.status.ordinal
                // A failure only logs the error. Success stores the token string under TOKEN with
                // a synchronous commit, then reads it back from preferences for the log line.
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        Log.d("error1122", resource.error.toString())
                    }
                } else {
                    val token = resource.data!!.token.toString()
                    languageActivity.getSharedPreferences(
                        PrefsNameProvider.prefsName(languageActivity),
                        Context.MODE_PRIVATE
                    )
                        .edit()
                        .putString("TOKEN", token)
                        .commit()
                    val storedToken = languageActivity.getSharedPreferences(
                        PrefsNameProvider.prefsName(languageActivity),
                        Context.MODE_PRIVATE
                    )
                        .getString("TOKEN", "")!!
                    // The token itself is kept out of the log.
                    Log.d("token_", "Bearer [" + storedToken.length + " chars]")
                }
            }

            7 -> {
                val searchFragment = target as SearchFragment2
                val resource = result as Resource<ClassificationResponse>
                // On success the classifications list is serialized to JSON with Gson and
                // committed synchronously; readers must use this exact key to find it.
                if (resource.status.ordinal == 0) {
                    val context = searchFragment.requireContext()
                    val classifications = resource.data!!.classifications
                    val editor = context.getSharedPreferences(
                        PrefsNameProvider.prefsName(context),
                        Context.MODE_PRIVATE
                    ).edit()
                    editor.putString("COMM_CALSSIFICATIONS", Gson().toJson(classifications))
                    editor.commit()
                }
            }

            else -> {
                // Every kind not matched above, including 4, which apply handles, lands here and
                // needs a SearchSheetFragment target.
                val sheetFragment = target as SearchSheetFragment
                val resource = result as Resource<ClassificationResponse>
                if (resource.status.ordinal == 0) {
                    // The classifications are stored through PrefUtils and then read back from it,
                    // so showCommunities receives the stored copy, not the response object.
                    PrefUtils.setCommClassifications(
                        sheetFragment.requireContext(), resource.data!!.classifications
                    )
                    sheetFragment.showCommunities(PrefUtils.getCommClassifications(sheetFragment.requireContext()))
                }
            }
        }
    }

    /**
     * Flushes the scheduler of the SyncWorker held in target and returns null, since the critical
     * section has no result.
     */
    override fun execute(): Any? {
        val syncWorker: SyncWorker = this.target as SyncWorker
        syncWorker.scheduler.flush()
        return null
    }

    /**
     * Forwards each analytics event name and its optional params, together with target, to
     * AnalyticsDeferredProxy.b.
     */
    override fun logEvent(name: String, params: Bundle?) {
        AnalyticsDeferredProxy.b(this.target as AnalyticsDeferredProxy, name, params)
    }

    /**
     * Passes target and the finished task to SessionReportingCoordinator.a and returns its result
     * as the continuation's value.
     */
    override fun then(task: Task<Any?>): Any? {
        return SessionReportingCoordinator.a(
            target as SessionReportingCoordinator, task
        )
    }
}
