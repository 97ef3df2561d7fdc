/*
 * Tests the profile tab's menu and the personal screens it opens: favourites, the activity log,
 * settings, about and the add-service form. Before each test the server is started, and the seed
 * device's token and English are committed to prefs, so every screen runs as that device. api()
 * sends direct HTTP requests as the same device, both to set up server state such as an extra
 * favourite or extra log rows and to check afterwards what a screen changed. Screens are launched
 * directly, and the intents they start are popped from the shadow through started().
 */
package seltevio.watan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import seltevio.watan.server.StubServer
import seltevio.watan.ui.activities.ActivitiesActivity
import seltevio.watan.ui.addService.AddServiceActivity
import seltevio.watan.ui.fav.FavoritesActivity
import seltevio.watan.ui.info.InfoActivity
import seltevio.watan.ui.interests.InterestsActivity
import seltevio.watan.ui.main.MainActivity
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.ui.settings.SettingsActivity
import unnamed.ActivityAdapter
import unnamed.AddServiceDialog
import unnamed.ServiceDialog
import java.net.HttpURLConnection
import java.net.URL

/** J12-J14, J16-J18: the profile tab and the personal screens, as the seed device (token seed-token). */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val prefs get() = Screens.prefs

    @Before
    fun server() {
        Screens.startServer()
        // commit writes synchronously, so the token and language are in place before any screen
        // launches and reads them.
        prefs.edit().putString("TOKEN", "seed-token").putString("LANGUAGE", "en").commit()
    }

    /** The seed device's request to the stand-in, as another screen would make it; the body. */
    private fun api(method: String, path: String): String {
        val c = URL("http://127.0.0.1:${StubServer.PORT}/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer seed-token")
        return c.inputStream.bufferedReader().readText()
    }

    /**
     * Only rows that are laid out exist as children, so a long list gives just its visible rows.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * Pops the next started intent; each call consumes one, so checks must follow the order of the
     * clicks.
     */
    private fun started(from: Activity) = shadowOf(from).nextStartedActivity

    @Test
    fun profileTabMenuOpensEachScreen() {
        val main = Screens.launch(MainActivity::class.java)
        main.findViewById<View>(R.id.navigation_profile).performClick()
        Screens.idleUntil(500)
        val menu = main.findViewById<RecyclerView>(R.id.recyclerview_menu)
        fun tile(i: Int): View {
            // The idle after the scroll lets the row be laid out. findViewHolderForAdapterPosition
            // returns null for a row that is not laid out, and the !! would then throw.
            menu.scrollToPosition(i) // the grid is taller than the screen
            Screens.idleUntil(100)
            return menu.findViewHolderForAdapterPosition(i)!!.itemView
        }
        assertEquals(listOf("My favorites", "My activities", "Settings", "Interests", "About", "Add a service"),
            (0..5).flatMap { Screens.texts(tile(it)) })
        val opened = listOf(FavoritesActivity::class.java, ActivitiesActivity::class.java, SettingsActivity::class.java,
            InterestsActivity::class.java, InfoActivity::class.java)
        // Tiles 0 to 4 open activities in the order of opened. Tile 5, Add a service, shows a
        // dialog instead, so it is checked on its own.
        opened.forEachIndexed { i, cls ->
            tile(i).performClick()
            assertEquals(cls.name, started(main).component!!.className)
        }
        tile(5).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AddServiceDialog
        assertEquals(app.getString(R.string.add_serv_desc), dialog.findViewById<TextView>(R.id.textview_desc).text.toString())
        // The dialog's OK button is what leads on to AddServiceActivity.
        dialog.findViewById<View>(R.id.button_ok).performClick()
        assertEquals(AddServiceActivity::class.java.name, started(main).component!!.className)
    }

    @Test
    fun favouritesListNarrowByContactTypeSwitchAutoOpenAndOpenACard() {
        // The PUT adds one favourite before launch; with the device's other two favourites that
        // gives the three rows waited for below.
        api("PUT", "services/7") // Medical Insurance: a phone only
        val fav = Screens.launch(FavoritesActivity::class.java)
        val list = fav.findViewById<RecyclerView>(R.id.recyclerview_fav)
        Screens.idleUntil { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("Passports", "Oasis Bank", "Medical Insurance"), rows(list).map { it.findViewById<TextView>(R.id.textview_name).text.toString() })

        val chips = rows(fav.findViewById(R.id.recyclerview_contact))
        // Applications narrows the list to the two favourites that have an application, dropping
        // the phone-only one. Phone numbers keeps all three.
        chips[2].performClick() // Applications
        assertEquals(2, list.adapter!!.itemCount)
        chips[1].performClick() // Phone numbers
        assertEquals(3, list.adapter!!.itemCount)

        // Turning auto-open on saves the preference and toasts the auto_open_on text, so the row
        // tap below opens a card instead of a contact.
        fav.findViewById<View>(R.id.sb_default).performClick()
        assertTrue(prefs.getBoolean("CLICK_TO_OPEN_CONTACT", false))
        assertEquals(app.getString(R.string.auto_open_on), ShadowToast.getTextOfLatestToast())

        Screens.idleUntil(300)
        rows(list)[0].performClick()
        val card = ShadowDialog.getLatestDialog() as ServiceDialog
        assertEquals("Passports", card.service.name)
        // Opening the card records a visit in the log, and it may land later than the tap, so the
        // log is polled through api until the Passports title appears.
        Screens.idleUntil { api("GET", "profile/activities").contains("\"title\":\"Passports\"") }
        assertTrue(api("GET", "profile/activities").contains("\"title\":\"Passports\""))
    }

    @Test
    fun activityLogPagesAsItScrollsReopensALinkDeletesOneAndClearsAll() {
        // 35 searches plus 3 existing rows make 38. Page one gives 30 rows plus the load-more row,
        // 31 items. Page two adds the last 8 rows, making 38 items with no load-more row.
        repeat(35) { api("GET", "services/search?search=q$it") } // 38 rows with the seed's 3: two pages of 30
        val log = Screens.launch(ActivitiesActivity::class.java)
        val list = log.findViewById<RecyclerView>(R.id.recyclerview_activities)
        val adapter = list.adapter as ActivityAdapter
        Screens.idleUntil { adapter.items.size == 31 && !log.isRefreshing }
        assertTrue(adapter.showLoadMore) // 30 rows and the load-more row

        // Position 30 is the load-more row, and scrolling it into view asks for page two.
        list.scrollToPosition(30)
        Screens.idleUntil { adapter.items.size == 38 }
        assertFalse(adapter.showLoadMore)
        assertEquals("Search: passport", adapter.items.last.title)

        list.scrollToPosition(35) // the seed's "phone" row
        Screens.idleUntil(300)
        // Tapping a phone row starts ACTION_DIAL with its number; it does not place the call.
        list.findViewHolderForAdapterPosition(35)!!.itemView.performClick()
        val dial = started(log)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:8001000001", dial.dataString)

        list.scrollToPosition(0)
        Screens.idleUntil(300)
        val first = adapter.items.first.title
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imageview_delete).performClick()
        Screens.idleUntil { adapter.items.none { it.title == first } && adapter.items.isNotEmpty() }
        // The deleted row must be gone on the server too. per_page=50 fetches all 37 remaining
        // rows in one page, so a copy of the row left on a later page cannot be missed.
        assertFalse(api("GET", "profile/activities?per_page=50").contains("\"title\":\"$first\""))

        // Delete all must empty the adapter and bring the server's total to 0.
        log.findViewById<View>(R.id.textview_delete_all).performClick()
        Screens.idleUntil { adapter.items.isEmpty() }
        assertTrue(api("GET", "profile/activities").contains("\"total\":0"))
    }

    @Test
    fun aFailedNextPageIsAskedForAgainOnTheNextScrollToTheEnd() {
        repeat(35) { api("GET", "services/search?search=q$it") }
        val log = Screens.launch(ActivitiesActivity::class.java)
        val list = log.findViewById<RecyclerView>(R.id.recyclerview_activities)
        val adapter = list.adapter as ActivityAdapter
        Screens.idleUntil { adapter.items.size == 31 && !log.isRefreshing }
        // With the log path failing, the scroll to 30 asks for page two and fails, and isLoading
        // turning false shows that request has finished. After the failures are cleared, scrolling
        // away and back to the end must ask for page two again, which brings the list to 38.
        StubServer.failing += "profile/activities"
        list.scrollToPosition(30)
        Screens.idleUntil { !log.isLoading }
        StubServer.failing.clear()
        list.scrollToPosition(10)
        Screens.idleUntil(300)
        list.scrollToPosition(30)
        Screens.idleUntil { adapter.items.size == 38 }
        assertEquals("Search: passport", adapter.items.last.title)
    }

    @Test
    fun aFailedDeleteShowsTheServerMessageAndKeepsTheRow() {
        val log = Screens.launch(ActivitiesActivity::class.java)
        val list = log.findViewById<RecyclerView>(R.id.recyclerview_activities)
        val adapter = list.adapter as ActivityAdapter
        Screens.idleUntil { adapter.items.size == 3 }
        // Only this row's delete path fails, keyed by the first item's id.
        StubServer.failing += "profile/activities/${adapter.items.first.id}"
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imageview_delete).performClick()
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Server error."))
        // The failed delete must leave all 3 rows in the adapter.
        assertEquals(3, adapter.items.size)
    }

    @Test
    fun settingsSavesTheLanguageAndRestartsTheMainScreenInIt() {
        val settings = Screens.launch(SettingsActivity::class.java)
        settings.findViewById<View>(R.id.rel_ar).performClick()
        assertEquals("ar", prefs.getString("LANGUAGE", ""))
        assertEquals("ar", prefs.getString("language_key", ""))
        // peek reads the restart intent without consuming it, so follow below can still open it;
        // the flags must be exactly CLEAR_TOP plus NEW_TASK.
        val restart = shadowOf(settings).peekNextStartedActivity()
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
        val main = Screens.follow(settings) as NewMainActivity
        assertEquals("ar", main.resources.configuration.locales[0].language)
        // Changing qualifiers and calling onConfigurationChanged replays a configuration change on
        // the application; the locale must stay Arabic afterwards.
        RuntimeEnvironment.setQualifiers("+land") // a rotation: the device's configuration comes back
        RuntimeEnvironment.getApplication().let { it.onConfigurationChanged(it.resources.configuration) }
        assertEquals("ar", app.resources.configuration.locales[0].language)

        // The settings screen is still open after it starts the restart, so its back button must
        // finish it.
        settings.findViewById<View>(R.id.imageview_back).performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun aboutShowsTheServerTextAndItsLinksFireTheirIntents() {
        val info = Screens.launch(InfoActivity::class.java)
        val desc = info.findViewById<TextView>(R.id.textview_desc)
        // The description comes from the server, so the test waits for non-empty text before
        // reading it.
        Screens.idleUntil { desc.text.isNotEmpty() }
        assertEquals("About the directory", info.findViewById<TextView>(R.id.textview_title3).text.toString())
        assertTrue(desc.text.startsWith("One place for government"))
        val links = mapOf(R.id.rel_website to "https://watan.example.com/", R.id.rel_email to "mailto:info@company.example",
            R.id.rel_insta to "https://www.instagram.com/watan", R.id.rel_twitter to "https://twitter.com/watan")
        // Each link click must fire ACTION_VIEW with its own data; started() pops one intent per
        // click.
        for ((id, url) in links) {
            info.findViewById<View>(id).performClick()
            val intent = started(info)
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
    }

    @Test
    fun addServiceTakesTheChoiceAndAFilledFormEndsAsTheCodeEndsIt() {
        val form = Screens.launch(AddServiceActivity::class.java)
        // The two rows act as one radio group: clicking either checks its own button and clears
        // the other.
        form.findViewById<View>(R.id.lin_commertial).performClick()
        assertTrue(form.findViewById<RadioButton>(R.id.rb_commertial).isChecked)
        assertFalse(form.findViewById<RadioButton>(R.id.rb_governmental).isChecked)
        form.findViewById<View>(R.id.lin_governmental).performClick()
        assertTrue(form.findViewById<RadioButton>(R.id.rb_governmental).isChecked)
        assertFalse(form.findViewById<RadioButton>(R.id.rb_commertial).isChecked)

        val fields = listOf(R.id.edittext_name, R.id.edittext_phone, R.id.edittext_web, R.id.edittext_twitter, R.id.edittext_video_url)
        fields.forEach { form.findViewById<TextView>(it).text = "x" }
        form.findViewById<View>(R.id.buttton_add_service).performClick()
        // With every field filled, no field has an animation, since an animation is how the form
        // flags a field (the next test shows this), and the form stays open until back is pressed.
        assertTrue(fields.all { form.findViewById<View>(it).animation == null })
        assertFalse(form.isFinishing)
        form.findViewById<View>(R.id.imageview_back).performClick()
        assertTrue(form.isFinishing)
    }

    @Test
    fun addServiceRefusesAnEmptyRequiredField() {
        val form = Screens.launch(AddServiceActivity::class.java)
        form.findViewById<TextView>(R.id.edittext_name).text = "Post office"
        form.findViewById<View>(R.id.buttton_add_service).performClick()
        // Only name is filled. The phone field gets an animation while name and web have none
        // after this click.
        assertNull(form.findViewById<View>(R.id.edittext_name).animation)
        assertNotNull(form.findViewById<View>(R.id.edittext_phone).animation)
        assertNull(form.findViewById<View>(R.id.edittext_web).animation)
    }
}
