/*
 * Exercises the app's search flows under Robolectric against StubServer. It covers the home tab's
 * typed search and its advanced-search sheet, the search tab's delayed query with its "show more"
 * split and contact-type filter, and a second NewMainActivity that searches on its own. Before
 * every test, start sets "logged_in" and follows SplashActivity to MainActivity. Each test then
 * drives the screens through the Screens helpers. Searches are set off by typing, then the
 * looper's clock is advanced past the typing delay before the test polls for results.
 */
package seltevio.watan

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import seltevio.watan.ui.main.MainActivity
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.ui.search_sheet.SearchSheetFragment
import seltevio.watan.ui.splash.SplashActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Set by start before each test; the cast there throws if the splash opens anything other than
     * MainActivity.
     */
    private lateinit var main: MainActivity

    /** A signed-in user on a fresh install: the splash registers the device and opens MainActivity. */
    @Before
    fun start() {
        // Resets the server to its seed data before every test.
        Screens.startServer()
        // commit writes the flag synchronously, so it is saved before the splash reads it; with it
        // set, the splash is expected to open MainActivity.
        Screens.prefs.edit().putBoolean("logged_in", true).commit()
        // next runs the looper until the splash starts an activity and launches it; if next
        // returns null, the cast fails and setup fails.
        main = Screens.next(Screens.launch(SplashActivity::class.java)) as MainActivity
    }

    /**
     * First advances the paused main looper's clock by ms, so a task posted up to that far ahead
     * (such as a typing delay) runs at once. Then it polls with idleUntil, for up to its default
     * 10 s, until done holds.
     */
    private fun wait(ms: Long, done: () -> Boolean) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Screens.idleUntil(done = done)
    }

    /**
     * findViewById gives a platform type here, so an id missing from root passes null into texts
     * and throws.
     */
    private fun shown(root: View, id: Int) = Screens.texts(root.findViewById(id))

    /**
     * Only rows currently laid out as children of the grid are searched. A row matches when its
     * whole visible text list is exactly [name]; first throws when none matches.
     */
    private fun row(root: View, name: String): View = root.findViewById<RecyclerView>(R.id.recyclerview_search).let { grid ->
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { Screens.texts(it) == listOf(name) }
    }

    /** Types in the home search; "Advanced search" shows once results do. */
    private fun search(text: String) {
        val home = main.homeFragment.requireView()
        home.findViewById<EditText>(R.id.edittext_search).apply { requestFocus(); setText(text) }
        // The help button showing is the sign that results arrived; if it never shows, this waits
        // out the timeout without failing.
        wait(1200) { home.findViewById<View>(R.id.button_help).visibility == View.VISIBLE }
    }

    private fun openSheet(): SearchSheetFragment {
        // With no condition, the idleUntil on the next line always runs its full second.
        main.homeFragment.requireView().findViewById<View>(R.id.button_help).performClick()
        Screens.idleUntil(1000)
        // single throws if no sheet or more than one sheet is attached.
        return main.supportFragmentManager.fragments.filterIsInstance<SearchSheetFragment>().single()
    }

    @Test
    fun advancedSearchSendsTheTickedClassificationAndShowsItsServicesOnTheHomeTab() {
        // The home search needs results first, because button_help only shows once they arrive.
        search("and")
        val sheet = openSheet()
        assertTrue(sheet.dialog!!.isShowing)
        val grid = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerview_gov)
        assertEquals(listOf("All", "Civil Affairs", "Health", "Education", "Transport"), Screens.texts(grid))
        // "All" starts ticked. Tapping child 0 unticks it and tapping child 2 ticks "Health", by
        // the order asserted above, so only that classification is sent.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById<View>(R.id.imageview_tick).visibility)
        grid.getChildAt(0).performClick()
        grid.getChildAt(2).performClick()
        sheet.requireView().findViewById<View>(R.id.button_search).performClick()
        // Polls for up to 10 s; the assertion after it reports the actual list if the poll times
        // out.
        Screens.idleUntil { shown(main.homeFragment.requireView(), R.id.recyclerview_search) == listOf("Clinic Appointments") }
        assertEquals(listOf("Clinic Appointments"), shown(main.homeFragment.requireView(), R.id.recyclerview_search))
        // Once the search runs, the sheet's dialog is either released or hidden.
        assertTrue(sheet.dialog == null || !sheet.dialog!!.isShowing)
    }

    @Test
    fun anEmptySearchTextIsRefusedAndTheSheetStaysOpen() {
        search("and")
        // "and" already made button_help visible, so this wait's condition holds at once and it
        // only idles after the text is cleared.
        search("")
        val sheet = openSheet()
        sheet.requireView().findViewById<View>(R.id.button_search).performClick()
        // The empty text is refused with a toast and the sheet stays open.
        assertEquals("Type something to search for", ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.dialog!!.isShowing)
    }

    @Test
    fun aResultTappedOnTheMainScreenActsThereWhileTheSearchTabShowsItsOwnResults() {
        // A separate main-screen activity, so its result list is independent of MainActivity's
        // search tab.
        val other = Screens.launch(NewMainActivity::class.java)
        Screens.idleUntil { other.isLoading }
        other.findViewById<EditText>(R.id.edittext_search).setText("pass")
        wait(1200) { "Passports" in shown(other.window.decorView, R.id.recyclerview_search) }
        // Choosing the "Phone numbers" contact type here is what makes the later tap on Passports
        // dial.
        Screens.row(other.findViewById(R.id.recyclerview_contact), "Phone numbers").performClick()

        main.findViewById<View>(R.id.imageview_search).performClick()
        main.searchFragment.requireView().findViewById<SearchView>(R.id.searchview).setQuery("and", false)
        // The search tab runs its own "and" query meanwhile, between the other activity's search
        // and its tap.
        wait(1500) { shown(main.searchFragment.requireView(), R.id.recyclerview_search).isNotEmpty() }

        Screens.row(other.findViewById(R.id.recyclerview_search), "Passports").performClick()
        // The dial intent is read from other's queue, so the tap acted in the activity that shows
        // the row.
        assertEquals("tel:8001000001", shadowOf(other).nextStartedActivity.dataString)
    }

    @Test
    fun searchTabSearchesAfterTheDelaySplitsResultsAndFiltersByContactType() {
        // Switches MainActivity to its search tab.
        main.findViewById<View>(R.id.imageview_search).performClick()
        val tab = main.searchFragment.requireView()
        tab.findViewById<SearchView>(R.id.searchview).setQuery("and", false)
        wait(1500) { shown(tab, R.id.recyclerview_search).isNotEmpty() }
        // The first six results fill the main list; the rest, here only "Dune Mobile", go to the
        // show-more list.
        assertEquals(listOf("Passports", "Birth Certificates", "Clinic Appointments", "Student Portal", "Traffic Violations", "Oasis Bank"), shown(tab, R.id.recyclerview_search))
        tab.findViewById<View>(R.id.button_show_more).performClick()
        // No condition is given, so this always idles the full 300 ms.
        Screens.idleUntil(300)
        assertEquals(listOf("Dune Mobile"), shown(tab, R.id.recyclerview_search_more))

        row(tab, "Passports").performClick()
        Screens.idleUntil(300)
        // With no contact type chosen, tapping a result opens a dialog showing it.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Passports"))
        // Dismissed so that getLatestDialog next returns the filter dialog.
        ShadowDialog.getLatestDialog().dismiss()

        // Opens the filter AlertDialog; item position 1 is then picked and the list shrinks to
        // four rows.
        tab.findViewById<View>(R.id.imageview_filter).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 0)
        Screens.idleUntil { shown(tab, R.id.recyclerview_search).size == 4 }
        assertEquals(listOf("Search (Mobile)"), shown(tab, R.id.textview_title))
        // Compared as a set, so the order of the filtered rows is not pinned.
        assertEquals(setOf("Passports", "Clinic Appointments", "Traffic Violations", "Oasis Bank"), shown(tab, R.id.recyclerview_search).toSet())
        row(tab, "Passports").performClick()
        // With a contact type set, a tap fires ACTION_DIAL with the service's number instead of
        // opening the dialog.
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:8001000001", dial.data.toString())
    }
}
