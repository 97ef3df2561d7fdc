/*
 * Exercises MainActivity's home tab and bottom navigation under Robolectric, with StubServer
 * started before every test. Most tests first run SplashActivity and step past it with
 * Screens.next, then launch MainActivity and reach HomeFragment through its homeFragment property.
 * Checks read visible labels with Screens.texts and tap rows found by label with Screens.row.
 * Server answers arrive asynchronously, so each check is preceded by a Screens.idleUntil condition
 * that the answer must meet.
 */
package seltevio.watan

import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import seltevio.watan.server.StubServer
import seltevio.watan.ui.home.HomeFragment
import seltevio.watan.ui.main.MainActivity
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.ui.splash.SplashActivity
import java.time.Duration

/** MainActivity's home tab (HomeFragment) and its bottom navigation: J4, J5, J6. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    /**
     * Runs before each test, so the server is already listening when a screen launches and makes
     * its first requests.
     */
    @Before
    fun server() = Screens.startServer()

    /** Starts the app once (the device registers, home is saved), then MainActivity. */
    private fun tabs(): MainActivity {
        // The order matters: MainActivity is launched only after the splash has run and
        // Screens.next has followed it onward.
        Screens.next(Screens.launch(SplashActivity::class.java))
        return Screens.launch(MainActivity::class.java)
    }

    /**
     * These helpers search HomeFragment's own view; requireView throws if the fragment has no view
     * yet, so they are only used after MainActivity has launched.
     */
    private fun HomeFragment.find(id: Int) = requireView().findViewById<View>(id)
    private fun HomeFragment.texts(id: Int) = Screens.texts(find(id))

    @Test
    fun homeTabShowsTheAnnouncementChipsAndServicesAndSwitches() {
        val home = tabs().homeFragment
        // Both conditions are waited on together, so the close click below acts on an announcement
        // that is already shown and the services list is already filled.
        Screens.idleUntil { "Passports" in home.texts(R.id.recyclerview_services) && home.find(R.id.imageview_announcment).isShown }
        assertTrue(home.texts(R.id.recyclerview_classifications).containsAll(listOf("Civil Affairs", "Health")))
        home.find(R.id.imageview_close_ann).performClick()
        assertFalse(home.find(R.id.imageview_announcment).isShown)

        // A chip tap replaces the services list, so Passports disappears, and only the tapped chip
        // stays selected in the adapter's mWords.
        Screens.row(home.find(R.id.recyclerview_classifications), "Health").performClick()
        Screens.idleUntil { "Medical Insurance" in home.texts(R.id.recyclerview_services) }
        assertFalse("Passports" in home.texts(R.id.recyclerview_services))
        assertEquals(listOf("Health"), home.classificaionsAdapter.mWords.filter { it.selected }.map { it.name })
        // The grid toggle swaps the services list's layout manager rather than the view, so the
        // check reads layoutManager.
        home.find(R.id.imageview_grid).performClick()
        assertTrue((home.find(R.id.recyclerview_services) as RecyclerView).layoutManager is GridLayoutManager)

        // button_comm switches to another set, so both the services and the chip names change.
        home.find(R.id.button_comm).performClick()
        Screens.idleUntil { "Oasis Bank" in home.texts(R.id.recyclerview_services) }
        assertTrue(home.texts(R.id.recyclerview_classifications).containsAll(listOf("Banking", "Telecom")))
    }

    @Test
    fun anErrorAnswerShowsItsMessageOverTheSavedSections() {
        // The splash runs before the failures are added, so only MainActivity's home and
        // classifications requests fail, not the splash's.
        Screens.next(Screens.launch(SplashActivity::class.java))
        StubServer.failing += listOf("home", "classifications")
        val home = Screens.launch(MainActivity::class.java).homeFragment
        // The error toast is checked first, then the sections list is shown to still fill with the
        // saved sections despite the failed answers.
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Server error."))
        Screens.idleUntil { "Family Registry" in home.texts(R.id.recyclerview_sections) }
        assertTrue(home.texts(R.id.recyclerview_sections).containsAll(listOf("Most used", "Passports", "Health and education", "Family")))
    }

    @Test
    fun typingSearchesAndASearchWithNoResultShowsTheEmptyText() {
        val home = tabs().homeFragment
        val field = home.find(R.id.edittext_search) as EditText
        field.requestFocus()
        field.setText("pass")
        // idleFor advances the main looper clock by 1200 ms, so a search posted with a delay after
        // typing gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        Screens.idleUntil { "Passports" in home.texts(R.id.recyclerview_search) }

        // A query with no match must hide the results list and show textview_empty in its place.
        field.setText("zzz")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        Screens.idleUntil { home.find(R.id.textview_empty).isShown }
        assertFalse(home.find(R.id.recyclerview_search).isShown)
    }

    @Test
    fun aServiceTappedOnTheHomeTabOpensItsCardThereWhileTheMainScreenShowsItsOwn() {
        val tabs = tabs()
        val home = tabs.homeFragment
        Screens.idleUntil { "Passports" in home.texts(R.id.recyclerview_services) }
        // NewMainActivity is launched on top, so two screens hold service lists at the same time.
        val main = Screens.launch(NewMainActivity::class.java) // as a language chosen in the settings starts it over the tabs
        Screens.idleUntil { "Passports" in Screens.texts(main.findViewById(R.id.recyclerview_services_grid)) }

        Screens.row(home.find(R.id.recyclerview_services), "Passports").performClick()
        // The card must be built on the tabs activity: the dialog's context must wrap
        // MainActivity, not the NewMainActivity launched last.
        assertSame(tabs, (ShadowDialog.getLatestDialog().context as ContextWrapper).baseContext)
    }

    @Test
    fun bottomNavigationSwitchesTabs() {
        val tabs = tabs()
        // Each switch idles 300 ms before the check so fragment changes settle; isShown is false
        // when any ancestor is hidden, so a hidden tab reads false.
        tabs.findViewById<View>(R.id.imageview_search).performClick()
        Screens.idleUntil(300)
        assertTrue(tabs.searchFragment.requireView().isShown && !tabs.homeFragment.requireView().isShown)
        tabs.findViewById<View>(R.id.navigation_profile).performClick()
        Screens.idleUntil(300)
        assertTrue(tabs.profileFragment.requireView().isShown && !tabs.searchFragment.requireView().isShown)
        tabs.findViewById<View>(R.id.navigation_home).performClick()
        Screens.idleUntil(300)
        assertTrue(tabs.homeFragment.requireView().isShown && !tabs.profileFragment.requireView().isShown)

        // recreated (a rotation) on the profile tab, it starts on home and its tabs still switch
        tabs.findViewById<View>(R.id.navigation_profile).performClick()
        // recreate rebuilds MainActivity the way a configuration change would. shown() lists every
        // fragment that is visible, so a profile fragment still showing after the rebuild would
        // make the list longer than one.
        val again = Screens.controllers.last().recreate().get() as MainActivity
        Screens.idleUntil(300)
        fun shown() = again.supportFragmentManager.fragments.filter { it.view?.isShown == true }
        assertEquals(listOf(again.homeFragment), shown())
        again.findViewById<View>(R.id.navigation_profile).performClick()
        Screens.idleUntil(300)
        assertEquals(listOf(again.profileFragment), shown())
    }
}
