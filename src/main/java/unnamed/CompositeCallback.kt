/*
 * Lets one object serve six callback interfaces: an IME content listener, a database body, a
 * critical section, a deferred handler, a task continuation and a Callback whose dispatch receives
 * Resource results. Each method casts target to the type it needs, and execute, dispatch and then
 * also branch on kind, so a kind paired with the wrong target fails with ClassCastException.
 * Dispatch writes results to the target's views and to the preferences file named by
 * PrefsNameProvider; the interests branch sets logged_in there and the splash branch reads it.
 */
package unnamed

import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import seltevio.watan.R
import seltevio.watan.model.ActivitiesResponse
import seltevio.watan.model.ClassificationResponse
import seltevio.watan.model.Section
import seltevio.watan.model.MessageResponse
import seltevio.watan.model.User
import seltevio.watan.ui.activities.ActivitiesActivity
import seltevio.watan.ui.interests.InterestsActivity
import seltevio.watan.ui.intro.IntroActivity
import seltevio.watan.ui.language.LanguageActivity
import seltevio.watan.ui.main.MainActivity
import seltevio.watan.ui.search_sheet.SearchSheetFragment
import seltevio.watan.ui.splash.SplashActivity
import seltevio.watan.utils.PrefUtils

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

import java.util.concurrent.CountDownLatch

/**
 * Shared callback object: [kind] selects which of the handled callbacks this instance performs
 * and [target] is the object that callback works on.
 */
public class CompositeCallback(val target: Any, val kind: Int) : InputConnectionCompat.OnCommitContentListener, Callback, SynchronizationGuard.CriticalSection<Any?>, SqliteHelper.SqlRowHandler<SQLiteDatabase, Any?>, Deferred.DeferredHandler<CrashlyticsNativeComponent>, Continuation<Any, Any> {
    /**
     * Hands IME-committed content to the target view's receive-content pipeline; returns false
     * without delivering anything if the permission request fails, otherwise true only when the
     * view consumes the whole payload.
     */
    override fun onCommitContent(info: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        var extras: Bundle? = opts
        val view = target as View
        // Below API 25 no permission is requested and no INPUT_CONTENT_INFO extra is added, so
        // extras stays as passed.
        if (Build.VERSION.SDK_INT >= 25) {
            if (flags and android.view.inputmethod.InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
                try {
                    info.requestPermission()
                } catch (e: Exception) {
                    Log.w("InputConnectionCompat", "Can\'t insert content from IME; requestPermission() failed", e)
                    return false
                }
                val contentInfo = info.unwrap() as InputContentInfo
                // A new or copied Bundle keeps the caller's opts unchanged when the platform
                // InputContentInfo is added.
                if (extras == null) {
                    extras = Bundle()
                } else {
                    extras = Bundle(extras)
                }
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
            }
        }
        val impl = info
        // The clip holds a single item, the content URI, labelled with the content's description.
        val clip = ClipData(impl.getDescription(), ClipData.Item(impl.getContentUri()))
        val builder: ContentInfoCompat.Builder
        if (Build.VERSION.SDK_INT >= 31) {
            builder = ContentInfoCompat.Builder(clip, 2)
        } else {
            builder = ContentInfoCompat.Builder(clip, 2)
        }
        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(extras)
        // performReceiveContent returns the part the view did not consume, so null means
        // everything was taken.
        val remaining = ViewCompat.performReceiveContent(view, builder.build())

        return if (remaining == null) true else false
    }
    /**
     * Empties log_event_dropped before stamping last_metrics_upload_ms with the helper clock's
     * time; always returns null.
     */
    override fun apply(database: SQLiteDatabase): Any? {
        val helper = target as SqliteHelper
        var statement = database.compileStatement("DELETE FROM log_event_dropped")
        statement.execute()
        // The time is concatenated into the SQL, e.g. a clock value of 1700 gives "...SET
        // last_metrics_upload_ms=1700".
        statement = database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + helper.clock.getTime())
        statement.execute()

        return null
    }
    /**
     * Kind 7 returns the Cleaner's result and kind 8 the Loader's; any other kind schedules each
     * context the store reports active and returns null.
     */
    override fun execute(): Any? {
        when (kind) {
            7 -> {
                return (target as Cleaner).cleanUp()
            }
            8 -> {
                return (target as Loader).load()
            }
            else -> {
                val initializer = target as ScheduleInitializer
                for (context in initializer.store.loadActiveContexts()) {
                    initializer.scheduler.schedule(context, 1)
                }
                return null
            }
        }
    }
    /**
     * Kind picks the screen: 1 activities, 2 interests, 3 intro, 5 search sheet, and every other
     * kind, e.g. 4, is treated as splash. Within each, status ordinal 0 reads data with !!, so
     * null data on that status throws.
     */
    override fun dispatch(receiver: Any?) {
        when (kind) {
            1 -> {
                val activity = target as ActivitiesActivity
                val response = receiver as Resource<*>
                when (response.status.ordinal) {
                    0 -> {
                        // Clearing before addItems makes each ordinal-0 response replace the list
                        // rather than extend it.
                        val adapter = activity.adapter
                        adapter.items.clear()
                        adapter.notifyDataSetChanged()
                        val data = response.data!! as ActivitiesResponse
                        activity.adapter.addItems(data.activities)
                        // While more pages remain, the load-more flag is set, a copy of the first
                        // item is appended and paging is let go on. On the final page
                        // isRefreshing is set instead.
                        if (data.currentPage < data.lastPage) {
                            activity.isRefreshing = false
                            val pagingAdapter = activity.adapter
                            pagingAdapter.showLoadMore = true
                            // The list was just cleared, so items[0] needs this response to have
                            // added at least one activity; an empty page with more pages left
                            // throws IndexOutOfBoundsException.
                            pagingAdapter.addItem(pagingAdapter.items[0])
                        } else {
                            activity.isRefreshing = true
                        }
                        (activity.findCachedViewById(R.id.progress) as ProgressBar).visibility = View.GONE
                    }
                    // Ordinal 1 shows response.message as a long toast and hides the spinner;
                    // ordinal 2 only shows the spinner.
                    1 -> {
                        Toast.makeText(activity, response.message.toString(), Toast.LENGTH_LONG).show()
                        (activity.findCachedViewById(R.id.progress) as ProgressBar).visibility = View.GONE
                    }
                    2 -> {
                        (activity.findCachedViewById(R.id.progress) as ProgressBar).visibility = View.VISIBLE
                    }
                }
            }
            2 -> {
                val activity = target as InterestsActivity
                val response = receiver as Resource<*>
                when (response.status.ordinal) {
                    0 -> {
                        (activity.findCachedViewById(R.id.buttton_save) as Button).visibility = View.VISIBLE
                        (activity.findCachedViewById(R.id.progressbar) as ProgressBar).visibility = View.GONE
                        val message = (response.data!! as MessageResponse).message.toString()
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                        PrefUtils.setHome(activity, ArrayList())
                        // MainActivity starts only when fromIntro equals "1"; otherwise the screen
                        // just finishes.
                        if (activity.fromIntro == "1") {
                            activity.startActivity(Intent(activity, MainActivity::class.java))
                        }
                        // commit writes synchronously before finish; the splash branch below reads
                        // this same logged_in flag to route straight to MainActivity.
                        activity.getSharedPreferences(PrefsNameProvider.prefsName(activity), Context.MODE_PRIVATE).edit().putBoolean("logged_in", true).commit()
                        activity.finish()
                    }
                    1 -> {
                        (activity.findCachedViewById(R.id.buttton_save) as Button).visibility = View.VISIBLE
                        (activity.findCachedViewById(R.id.progressbar) as ProgressBar).visibility = View.GONE
                    }
                    // While pending, the save button is hidden until ordinal 0 or 1 shows it
                    // again, so it cannot be pressed twice.
                    2 -> {
                        (activity.findCachedViewById(R.id.buttton_save) as Button).visibility = View.GONE
                        (activity.findCachedViewById(R.id.progressbar) as ProgressBar).visibility = View.VISIBLE
                    }
                }
            }
            3 -> {
                val context = target as IntroActivity
                val response = receiver as Resource<*>
                when (response.status.ordinal) {
                    0 -> {
                        // Only ordinal 0 is handled here; the token is read back after commit and
                        // only its length is logged.
                        val localToken = (response.data!! as User).token.toString()
                        context.getSharedPreferences(PrefsNameProvider.prefsName(context), Context.MODE_PRIVATE).edit().putString("TOKEN", localToken).commit()
                        val savedToken = context.getSharedPreferences(PrefsNameProvider.prefsName(context), Context.MODE_PRIVATE).getString("TOKEN", "")!!
                        Log.d("token_", "Bearer token stored, length " + savedToken.length)
                    }
                }
            }
            5 -> {
                val fragment = target as SearchSheetFragment
                val response = receiver as Resource<*>
                when (response.status.ordinal) {
                    0 -> {
                        val context = fragment.requireContext()
                        // Classifications are stored first and the sheet shows the list read back
                        // from PrefUtils; other ordinals are ignored.
                        PrefUtils.setGovClassifications(context, (response.data!! as ClassificationResponse).classifications)
                        fragment.showGovernments(PrefUtils.getGovClassifications(fragment.requireContext()))
                    }
                }
            }
            else -> {
                val activity = target as SplashActivity
                val response = receiver as Resource<*>
                when (response.status.ordinal) {
                    0 -> {
                        @Suppress("UNCHECKED_CAST")
                        PrefUtils.setHome(activity, response.data!! as ArrayList<Section>)
                        // On success: logged_in set goes to MainActivity; otherwise an empty
                        // language from getLanguage goes to LanguageActivity and any other to
                        // IntroActivity. The splash always finishes afterwards.
                        if (activity.getSharedPreferences(PrefsNameProvider.prefsName(activity), Context.MODE_PRIVATE).getBoolean("logged_in", false)) {
                            activity.startActivity(Intent(activity, MainActivity::class.java))
                        } else {
                            if (PrefUtils.getLanguage(activity) == "") {
                                activity.startActivity(Intent(activity, LanguageActivity::class.java))
                            } else {
                                activity.startActivity(Intent(activity, IntroActivity::class.java))
                            }
                        }
                        activity.finish()
                    }
                    1 -> {
                        // Ordinal 1 skips the language check, so a user not logged in reaches
                        // IntroActivity even without a language; other ordinals do nothing.
                        Log.d("error1122", response.message.toString())
                        if (activity.getSharedPreferences(PrefsNameProvider.prefsName(activity), Context.MODE_PRIVATE).getBoolean("logged_in", false)) {
                            activity.startActivity(Intent(activity, MainActivity::class.java))
                        } else {
                            activity.startActivity(Intent(activity, IntroActivity::class.java))
                        }
                        activity.finish()
                    }
                }
            }
        }
    }
    /**
     * Ignores kind; target must be the proxy passed to CrashlyticsNativeComponentDeferredProxy.a.
     */
    override fun handle(provider: Provider<CrashlyticsNativeComponent>) {
        CrashlyticsNativeComponentDeferredProxy.a(target as CrashlyticsNativeComponentDeferredProxy, provider)
    }
    /**
     * Kind 13 treats target as a TaskCompletionSource for Utils.d; every other kind treats it as a
     * CountDownLatch for Utils.c, each given the finished task.
     */
    override fun then(task: Task<Any>): Any? {
        when (kind) {
            13 -> {
                @Suppress("UNCHECKED_CAST")
                return Utils.d(target as TaskCompletionSource<Any>, task)
            }
        }
        return Utils.c(target as CountDownLatch, task)
    }
}
