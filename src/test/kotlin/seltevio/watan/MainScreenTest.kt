/*
 * Exercises NewMainActivity, the single main screen, against StubServer: chips and services, paged
 * loading, delayed search, the side drawer, the update prompt and the first-visit tour. The main()
 * helper runs the splash once, launches the screen and waits until the first chip's services show
 * and isLoading is true, so every test starts from a settled list. Saved preferences are read
 * through Screens.prefs, and started intents are popped from Robolectric's activity shadow in the
 * order the clicks fire them.
 */
package seltevio.watan

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import seltevio.watan.server.StubServer
import seltevio.watan.ui.activities.ActivitiesActivity
import seltevio.watan.ui.fav.FavoritesActivity
import seltevio.watan.ui.info.InfoActivity
import seltevio.watan.ui.main.MainActivity
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.ui.splash.SplashActivity
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import unnamed.UpdateDialog
import unnamed.ServiceDialog
import java.time.Duration

/** NewMainActivity, the main screen: J4, J5, J6, J19, J20, J21. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * A getter, so each read fetches Screens.prefs at call time instead of holding one instance
     * for the test object's life.
     */
    private val prefs get() = Screens.prefs

    @Before
    fun server() = Screens.startServer()

    /**
     * Starts the app once (the device registers), then the main screen with its first chip's services, once
     * their last page is in: it comes on its own and could otherwise land in the next list shown.
     */
    private fun main(): NewMainActivity {
        Screens.next(Screens.launch(SplashActivity::class.java))
        val main = Screens.launch(NewMainActivity::class.java)
        Screens.idleUntil { "Passports" in texts(main, R.id.recyclerview_services_grid) }
        Screens.idleUntil { main.isLoading }
        return main
    }

    private fun texts(a: Activity, id: Int) = Screens.texts(a.findViewById(id))
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    /**
     * Moves the main looper clock forward by ms and runs any callbacks posted with a delay up to
     * then, such as the search pause or the tour steps.
     */
    private fun pause(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun homeShowsTheAnnouncementChipsAndServicesAndSwitches() {
        val main = main()
        assertTrue(texts(main, R.id.recyclerview_classifications).containsAll(listOf("Civil Affairs", "Health")))
        Screens.idleUntil { main.findViewById<View>(R.id.imageview_announcment).isShown }
        click(main, R.id.imageview_close_ann)
        assertFalse(main.findViewById<View>(R.id.imageview_announcment).isShown)

        // rel_grid swaps from the grid list to recyclerview_services, so the same names must show
        // in the other view while the grid hides.
        click(main, R.id.rel_grid)
        Screens.idleUntil { "Passports" in texts(main, R.id.recyclerview_services) }
        assertFalse(main.findViewById<View>(R.id.recyclerview_services_grid).isShown)

        click(main, R.id.button_comm)
        Screens.idleUntil { "Oasis Bank" in texts(main, R.id.recyclerview_services) }
        assertTrue(texts(main, R.id.recyclerview_classifications).containsAll(listOf("Banking", "Telecom")))
    }

    @Test
    fun aChipLoadsItsServicesPageByPageUntilTheLast() {
        val main = main()
        Screens.row(main.findViewById(R.id.recyclerview_classifications), "Health").performClick()
        Screens.idleUntil { "Medical Insurance" in texts(main, R.id.recyclerview_services_grid) }
        assertFalse("Passports" in texts(main, R.id.recyclerview_services_grid))

        // Civil Affairs has five services, four to a page: the fifth comes with page 2, the last.
        Screens.row(main.findViewById(R.id.recyclerview_classifications), "Civil Affairs").performClick()
        Screens.idleUntil { "Family Registry" in texts(main, R.id.recyclerview_services_grid) }
        // 5 rows means both pages arrived: 4 from page 1 plus 1 from page 2, and a missed second
        // page would leave 4. isLoading is true again, the same state main() waits for.
        assertEquals(5, main.contactServicesAdapter!!.itemCount)
        assertTrue(main.isLoading)
    }

    @Test
    fun typingSearchesAfterThePauseAndClearingSearchesAgain() {
        val main = main()
        main.findViewById<EditText>(R.id.edittext_search).setText("pass")
        // After only 300 ms the results list is still empty, because the query waits for the
        // typing pause that the 1200 ms pause below passes.
        Screens.idleUntil(300)
        assertTrue(texts(main, R.id.recyclerview_search).isEmpty())
        pause(1200)
        Screens.idleUntil { "Passports" in texts(main, R.id.recyclerview_search) }
        assertEquals(1, main.adapter.itemCount)

        // Clearing runs a search again with an empty query, which brings back unfiltered results
        // such as Traffic Violations and empties the field.
        click(main, R.id.imageview_clear_search)
        Screens.idleUntil { "Traffic Violations" in texts(main, R.id.recyclerview_search) }
        assertEquals("", main.findViewById<EditText>(R.id.edittext_search).text.toString())
    }

    @Test
    fun theDrawerSwitchesAutoOpenAndLanguageAndOpensItsEntries() {
        val main = main()
        // nextStartedActivity pops one started intent per call, so each check below must come in
        // the same order as the clicks that fire the intents.
        fun started() = shadowOf(main).nextStartedActivity
        click(main, R.id.imageview_menu)

        // Auto-open off: a service opens its own contact at once; on: its card.
        Screens.row(main.findViewById(R.id.recyclerview_services_grid), "Passports").performClick()
        assertEquals("tel:8001000001", started().dataString)
        // sb_default saves CLICK_TO_OPEN_CONTACT as true. The same tap that fired an intent a
        // moment before now shows a ServiceDialog.
        click(main, R.id.sb_default)
        assertTrue(prefs.getBoolean("CLICK_TO_OPEN_CONTACT", false))
        Screens.row(main.findViewById(R.id.recyclerview_services_grid), "Passports").performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ServiceDialog)

        // Share goes through a chooser, so its text is read from the EXTRA_INTENT of the started
        // intent.
        click(main, R.id.buttton_share)
        assertEquals(main.getString(R.string.share_message), started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        click(main, R.id.fab)
        assertEquals(main.getString(R.string.app_domain), started().dataString)
        click(main, R.id.lin_about_us)
        assertEquals(InfoActivity::class.java.name, started().component!!.className)
        click(main, R.id.lin_my_page)
        assertEquals(FavoritesActivity::class.java.name, started().component!!.className)
        click(main, R.id.lin_my_activities)
        assertEquals(ActivitiesActivity::class.java.name, started().component!!.className)

        // Choosing Arabic saves LANGUAGE and restarts. Screens.follow returns the screen the
        // restart opened, which must be NewMainActivity with an Arabic locale.
        click(main, R.id.rel_ar)
        assertEquals("ar", prefs.getString("LANGUAGE", ""))
        val again = Screens.follow(main)!!
        assertTrue(again is NewMainActivity)
        assertEquals("ar", again.resources.configuration.locales[0].language)
    }

    @Test
    fun aNewerServerVersionShowsTheUpdatePrompt() {
        // Set before main(), so the server's first answer already carries the newer version.
        StubServer.androidVersion = "6.2.0"
        val main = main()
        // The main screen keeps the server's version; the prompt shows when the user comes back to it.
        Screens.idleUntil { prefs.getString("LEATEST_VER", "") == "6.2.0" }
        Screens.controllers.last().pause().resume()
        // single() fails if the return to the screen showed no prompt or showed more than one.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>().single()
        assertEquals(main.getString(R.string.title_update), dialog.findViewById<TextView>(R.id.textview_title).text.toString())
        dialog.findViewById<View>(R.id.button_update).performClick()
        assertEquals(main.getString(R.string.app_x_url), shadowOf(main).nextStartedActivity.dataString)

        // MainActivity shows its own prompt on launch, giving two UpdateDialogs. The last is the
        // tabs screen's, and its button must start the store link from tabs.
        val tabs = Screens.launch(MainActivity::class.java)
        assertEquals(2, ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>().size)
        ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>().last().findViewById<View>(R.id.button_update).performClick()
        assertEquals(main.getString(R.string.app_x_url), shadowOf(tabs).nextStartedActivity.dataString)
    }

    @Test
    fun theFirstVisitShowsTheTwoStepTourOnce() {
        val main = main()
        // The tour adds MaterialShowcaseView overlays to the window's decor view, so they are
        // found among its direct children, not in the screen's layout.
        fun tour(): List<View> {
            val decor = main.window.decorView as ViewGroup
            return (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<MaterialShowcaseView>()
        }
        // The pause lets a step that is shown after a delay appear before the decor view is read.
        pause(500)
        assertEquals(listOf(main.getString(R.string.instructions_1)), Screens.texts(tour().single()))
        tour().single().performClick()
        pause(500)
        assertEquals(listOf(main.getString(R.string.instructions_2)), Screens.texts(tour().single()))
        tour().single().performClick()
        pause(500)
        assertTrue(tour().isEmpty())

        // Switching to the commercial set must not start the tour again, because it is shown only
        // on the first visit.
        click(main, R.id.button_comm)
        Screens.idleUntil { "Oasis Bank" in texts(main, R.id.recyclerview_services_grid) }
        pause(500)
        assertTrue(tour().isEmpty())
    }
}
