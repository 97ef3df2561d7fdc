package seltevio.watan.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import seltevio.watan.Screens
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
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Screens.launch(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
        println("[host] started ${activity.javaClass.name}")
        val wait = (System.getProperty("host.runMillis") ?: "4000").toLong()
        fun settle() {
            while (true) {
                activity = Screens.next(activity, wait) ?: break
                println("[host] moved on to ${activity.javaClass.name}")
            }
        }
        settle()
        // -Dhost.taps=button_en,textview_next,edittext_search=pass,@Passports : a user's taps (and typing) by view id, or on a text
        var toast = ShadowToast.getLatestToast()
        for (step in (System.getProperty("host.taps") ?: "").split(',').filter { it.isNotBlank() }) {
            val id = app.resources.getIdentifier(step.substringBefore('='), "id", app.packageName)
            val top = Screens.top(activity)
            val view = (if (step.startsWith("@")) Screens.withText(top, step.substring(1)) else Screens.shown(top, id))
                ?: error("no view $step on ${activity.javaClass.simpleName}")
            if ('=' in step) (view as TextView).text = step.substringAfter('=') else Screens.tap(view)
            println("[host] $step")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the user waits: animations and typing delays run
            activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) } // a frame: a sliding drawer settles
            settle()
            ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let { toast = it; println("[host] toast: ${ShadowToast.getTextOfLatestToast()}") }
        }
        Screens.idleUntil(1500)
        val root = activity.window.decorView
        val top = Screens.top(activity)
        println("[host] texts on screen: " + Screens.texts(top).joinToString(" | "))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        if (top !== root) { canvas.translate(0f, (root.height - top.height) / 2f); top.draw(canvas) } // a dialog, centred
        val out = File(System.getProperty("host.screenshot") ?: "target/host/screenshot.png").absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[host] screenshot of ${activity.javaClass.simpleName} written to $out")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(HostLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
