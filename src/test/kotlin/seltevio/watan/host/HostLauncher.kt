package seltevio.watan.host

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import seltevio.watan.Screens
import seltevio.watan.server.StubServer
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command (mvn -q test-compile exec:exec@host): starts the backend stand-in, launches the
 * manifest's launcher activity in Robolectric, follows the screens it starts, prints the texts on
 * the last one and saves its picture. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HostLauncher {
    @Test
    fun run() {
        Screens.startServer()
        // -Dserver.android_version=6.2.0 : the app version the stand-in's settings give (an update is out)
        System.getProperty("server.android_version")?.takeIf { it.isNotBlank() }?.let { StubServer.androidVersion = it }
        val app = RuntimeEnvironment.getApplication()
        // -Dhost.prefs=logged_in=true : what the app saved on an earlier run (true/false as booleans)
        val prefs = Screens.prefs.edit()
        // Entries without '=' are dropped and limit 2 keeps later '=' in the value, e.g.
        // "logged_in=true,name=a=b" gives logged_in and "a=b".
        for ((k, v) in (System.getProperty("host.prefs") ?: "").split(',').filter { '=' in it }.map { it.split('=', limit = 2) })
            // Only the exact texts "true" and "false" become booleans; everything else is stored
            // as a string.
            if (v == "true" || v == "false") prefs.putBoolean(k, v.toBoolean()) else prefs.putString(k, v)
        prefs.commit()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Screens.launch(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
        println("[host] started ${activity.javaClass.name}")
        // Each wait for a next screen lasts this long, 4000 ms unless host.runMillis says
        // otherwise.
        val wait = (System.getProperty("host.runMillis") ?: "4000").toLong()
        val below = ArrayList<Activity>() // the screens a finished one goes back to
        fun settle() {
            while (true) {
                val next = Screens.next(activity, wait) ?: break
                // A screen that finished on its way out is not kept to go back to.
                if (!activity.isFinishing) below += activity
                activity = next
                println("[host] moved on to ${activity.javaClass.name}")
            }
            // When the current screen finished, fall back to the latest unfinished one below it.
            while (activity.isFinishing && below.isNotEmpty()) {
                activity = below.removeAt(below.size - 1)
                println("[host] back on ${activity.javaClass.name}")
            }
        }
        settle()
        // -Dhost.taps=button_en,rel_next,edittext_search=pass : a user's taps (and typing) by view id;
        // a list's id=N taps its row N (list=N: the open AlertDialog's). An open dialog is looked in first.
        var toast = ShadowToast.getLatestToast()
        for (step in (System.getProperty("host.taps") ?: "").split(',').filter { it.isNotBlank() }) {
            val name = step.substringBefore('=')
            val id = app.resources.getIdentifier(name, "id", app.packageName)
            val dialog = shownDialog()
            // An open dialog is searched first, then the activity; "list" means the open
            // AlertDialog's own list.
            val view = (if (name == "list") (dialog as? AlertDialog)?.listView else dialog?.findViewById<View>(id))
                ?: activity.window.decorView.findViewById<View>(id) ?: error("no view $step on ${activity.javaClass.simpleName}")
            val value = step.substringAfter('=')
            when {
                // The value must be a number here, or toInt throws.
                view is AdapterView<*> -> view.performItemClick(view.getChildAt(value.toInt()), value.toInt(), 0)
                // N counts the rows laid out on screen, not the adapter's positions.
                view is RecyclerView -> tapTarget(view.getChildAt(value.toInt())).performClick()
                '=' in step -> { view.requestFocus(); (view as TextView).text = value }
                else -> view.performClick()
            }
            println("[host] $step")
            // Moves the looper clock on two seconds so delayed work such as a search after typing
            // runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the user's pause: typing delays run out
            settle()
            // A toast is printed only when it is a new one since the last step.
            ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let { toast = it; println("[host] toast: ${ShadowToast.getTextOfLatestToast()}") }
        }
        Screens.idleUntil(1500)
        val root = activity.window.decorView
        shownDialog()?.let { println("[host] texts in the dialog: " + Screens.texts(it.window!!.decorView).joinToString(" | ")) }
        println("[host] texts on screen: " + Screens.texts(root).joinToString(" | "))
        // The qualifiers make the screen 360×640 dp at xhdpi (2×), so the picture is 720×1280 px.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("host.screenshot") ?: "target/host/screenshot.png").absoluteFile
        // The folder is made first, since the default path lies under target/host.
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[host] screenshot of ${activity.javaClass.simpleName} written to $out")
    }

    /** The dialog open on top, if any. */
    private fun shownDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** What a finger on a list row reaches: its tick box, else the first view that takes clicks (the row itself). */
    private fun tapTarget(row: View): View = firstOf(row) { it is CompoundButton } ?: firstOf(row) { it.hasOnClickListeners() } ?: row
    private fun firstOf(v: View, test: (View) -> Boolean): View? = if (test(v)) v
        else (v as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { firstOf(group.getChildAt(it), test) } }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // The class runs under JUnit so the Robolectric runner sets up the app; the exit code
            // is 0 only when run passed.
            val result = JUnitCore.runClasses(HostLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
