package seltevio.watan

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import seltevio.watan.server.StubServer
import unnamed.PrefsNameProvider

/**
 * Drives the app as the device would: activities are started from the intents the app fires,
 * and the main looper runs while the stand-in server answers on its own threads.
 */
object Screens {
    /**
     * launch adds every controller it builds here, so the activities it created stay reachable
     * from the list.
     */
    val controllers = ArrayList<ActivityController<out Activity>>()

    /** The stand-in server with its seed data, and the device id every device has (Robolectric has none). */
    fun startServer() {
        // reset comes after start, so each call begins from the seed data whatever an earlier test
        // changed on the server.
        StubServer.start()
        StubServer.reset()
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }

    /** The app's saved preferences, under the name its screens read them by. */
    val prefs: SharedPreferences
        get() = RuntimeEnvironment.getApplication().let { it.getSharedPreferences(PrefsNameProvider.getPrefsName(it), Context.MODE_PRIVATE) }

    /** Runs the main looper until [done] holds or [timeoutMs] passes. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean = { false }) {
        // With the default done, the loop always runs the whole timeout, e.g. idleUntil(300) idles
        // about 30 times.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The 10 ms sleep gives the server's own threads time to answer before the next pass.
            Thread.sleep(10)
        }
        // One last idle runs whatever the final answer posted, whether done held or the time ran
        // out.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        return controller.get()
    }

    /** The next activity [from] started, created as the system would, or null. */
    fun follow(from: Activity): Activity? {
        // nextStartedActivity takes the intent off the queue, so each started activity is followed
        // only once.
        val intent = shadowOf(from).nextStartedActivity ?: return null
        // an Intent for another app (dial, browser, share) is only shown
        val component = intent.component ?: return null.also { println("[app] fired ${intent.toUri(0)} ${intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.toUri(0) ?: ""}") }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<out Activity>
        return launch(cls, intent)
    }

    /** Runs the looper until [from] starts another activity, and starts it. */
    fun next(from: Activity, timeoutMs: Long = 10_000): Activity? {
        var started: Activity? = null
        // follow is tried on every pass, and the first started activity ends the wait.
        idleUntil(timeoutMs) { started = follow(from); started != null }
        return started
    }

    /** Every text shown in [view]'s visible tree. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are dropped, so an empty TextView adds nothing to the list.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row of [list] that shows [text]. */
    fun row(list: View, text: String): View =
        (list as ViewGroup).let { rows -> (0 until rows.childCount).map(rows::getChildAt).first { text in texts(it) } }

    /** The first shown TextView under [root] that shows [text]. */
    fun withText(root: View, text: String): View? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { withText(root.getChildAt(it), text) }
        else -> null
    }

    /** A finger's tap on [view]: the click goes to it or the nearest parent that takes clicks (a list row). */
    fun tap(view: View) {
        // Walks up from the view through its parents; if none takes clicks, the tap does nothing.
        generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() || it.isClickable }?.performClick()
    }
}
