/*
 * Checks SplashActivity's startup against StubServer. On the first run it registers the device,
 * saves a TOKEN and the home data, and opens LanguageActivity. A second run opens NewMainActivity
 * and saves "LEATEST_VER" and both classification lists. A failing device/auth call keeps the
 * splash in place with an error toast.
 */
package seltevio.watan

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import seltevio.watan.server.StubServer
import seltevio.watan.ui.language.LanguageActivity
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.ui.splash.SplashActivity
import seltevio.watan.utils.PrefUtils

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches the preferences afresh.
     */
    private val prefs get() = Screens.prefs

    @Before
    fun server() = Screens.startServer()

    @Test
    fun firstRunRegistersCachesHomeAndAsksForTheLanguageThenLaterStartsTheMainScreen() {
        val first = Screens.launch(SplashActivity::class.java)
        val next = Screens.next(first)!!
        assertEquals(LanguageActivity::class.java, next.javaClass)
        assertTrue(prefs.getString("TOKEN", "")!!.isNotEmpty())
        assertTrue(PrefUtils.getHome(app).isNotEmpty())

        val again = Screens.launch(SplashActivity::class.java)
        // peek leaves the intent queued, so nextStartedActivity on the next line still returns it.
        Screens.idleUntil { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(NewMainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertEquals("6.1.4", prefs.getString("LEATEST_VER", ""))
        // all is true on an empty list, which is why the line after checks that neither list is
        // empty.
        assertTrue(PrefUtils.getGovClassifications(app).all { it.type == "government" })
        assertTrue(PrefUtils.getCommClassifications(app).all { it.type == "commercial" })
        assertTrue(PrefUtils.getGovClassifications(app).isNotEmpty() && PrefUtils.getCommClassifications(app).isNotEmpty())
    }

    @Test
    fun splashStaysWhenTheDeviceCannotRegister() {
        // Device registration fails, so no token is saved.
        StubServer.failing += "device/auth"
        val splash = Screens.launch(SplashActivity::class.java)
        Screens.idleUntil(1500)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals("", prefs.getString("TOKEN", ""))
        // contains, so the toast may carry more than this text.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Server error."))
    }
}
