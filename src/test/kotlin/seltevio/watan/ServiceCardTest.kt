/*
 * Exercises the service card (a ServiceDialog), its contact buttons and its favourite heart,
 * opened from the main screen on the app's second start. mainScreen runs the splash twice and
 * turns on the drawer's sb_default switch, so a tap on a service opens its card. card finds a
 * service by its exact text, taps it and checks that a new dialog is showing. Results are checked
 * on screen, through the intents the activity started, through toasts, and through the server's
 * own activity log, which serverLog fetches over HTTP with the saved TOKEN.
 */
package seltevio.watan

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import seltevio.watan.server.StubServer
import seltevio.watan.ui.splash.SplashActivity
import unnamed.ServiceDialog
import java.net.HttpURLConnection
import java.net.URL

/** J7 service card, J8 contact actions, J9 favourite toggle, from the main screen's list and the favourites. */
@RunWith(RobolectricTestRunner::class)
class ServiceCardTest {
    /**
     * Expression body; each test starts from the server's reset seed data.
     */
    @Before
    fun server() = Screens.startServer()

    /**
     * The second start of the app lands on the main screen with its first classification's services;
     * the drawer's switch (CLICK_TO_OPEN_CONTACT) is turned on, so a tap opens the card.
     */
    private fun mainScreen(): Activity {
        // The first splash run's next screen is launched but not kept; only the second run's
        // screen is used.
        Screens.next(Screens.launch(SplashActivity::class.java))
        // The !! fails the test if the second splash starts nothing. The switch is clicked before
        // the screen is returned, so every test starts in card mode.
        return Screens.next(Screens.launch(SplashActivity::class.java))!!.also { it.findViewById<View>(R.id.sb_default).performClick() }
    }

    private fun card(on: Activity, name: String): ServiceDialog {
        // Recorded before the tap, so a dialog left from an earlier card cannot pass as the new
        // one.
        val before = ShadowDialog.getLatestDialog()
        Screens.idleUntil { Screens.withText(on.window.decorView, name) != null }
        // tap sends the click to the nearest clickable ancestor, the list row.
        Screens.tap(Screens.withText(on.window.decorView, name)!!)
        // Checks identity and showing, then casts; the cast throws if the newest dialog is another
        // kind.
        return ShadowDialog.getLatestDialog().also { assertTrue(it !== before && it.isShowing) } as ServiceDialog
    }

    /** The device's activity log as the server keeps it (GET profile/activities): "type service" per row. */
    private fun serverLog(): List<String> {
        // The token the splash saved, so the log returned is this device's.
        val token = Screens.prefs.getString("TOKEN", "")
        // A blocking HTTP GET from the test thread; the answer must be JSON holding a "data"
        // array.
        val answer = (URL("http://127.0.0.1:8099/profile/activities").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "Bearer $token") }.inputStream.reader().readText()
        // Each row's inner "data" gives a string such as "phone Passports", made from type "phone"
        // and the service name "Passports".
        return JsonParser.parseString(answer).asJsonObject["data"].asJsonArray.map { it.asJsonObject["data"].asJsonObject }
            .map { "${it["type"].asString} ${it["service"].asJsonObject["name"].asString}" }
    }

    @Test
    fun tappingAServiceOpensItsCardAndTheVisitShowsInTheLog() {
        val main = mainScreen()
        val card = card(main, "Passports")
        assertTrue(Screens.texts(card.window!!.decorView).containsAll(listOf("Passports", "Issue and renew passports.")))
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.youtube_player_view).visibility)
        // Polls for up to 5 s, since the image is set only after it loads.
        Screens.idleUntil(5000) { card.findViewById<ImageView>(R.id.imageview_service).drawable != null }
        assertTrue(card.findViewById<ImageView>(R.id.imageview_service).drawable != null)
        card.findViewById<View>(R.id.imageview_close).performClick()
        // National ID's card hides the video view that Passports' card showed.
        assertEquals(View.GONE, card(main, "National ID").findViewById<View>(R.id.youtube_player_view).visibility)
        // My activities lists the visits
        main.findViewById<View>(R.id.lin_my_activities).performClick()
        // lin_my_activities starts the log screen; next follows it.
        val log = Screens.next(main)!!
        Screens.idleUntil { Screens.withText(log.window.decorView, "Passports") != null }
        // Both cards opened above appear, so opening a card is logged as a visit.
        assertTrue(Screens.texts(log.window.decorView).containsAll(listOf("National ID", "Passports")))
    }

    @Test
    fun eachContactCountsItsClickAndFiresItsIntentOrAtOnceWithTheSwitchOff() {
        val main = mainScreen()
        // A fresh Passports card for each button. nextStartedActivity takes each click's intent
        // off the queue, so the list keeps click order.
        val fired = listOf(R.id.rel_call, R.id.imageview_web, R.id.imageview_app, R.id.imageview_twitter, R.id.imageview_snap, R.id.imageview_share).map {
            card(main, "Passports").findViewById<View>(it).performClick()
            shadowOf(main).nextStartedActivity
        }
        // Share fires a chooser with no data; its ACTION_SEND intent rides in EXTRA_INTENT.
        assertEquals(listOf("${Intent.ACTION_DIAL} tel:8001000001", "${Intent.ACTION_VIEW} https://passports.example.org",
            "${Intent.ACTION_VIEW} market://details?id=org.example.passports", "${Intent.ACTION_VIEW} https://social.example.org/passports",
            "${Intent.ACTION_VIEW} https://snap.example.org/add/passports", "${Intent.ACTION_CHOOSER} null"), fired.map { "${it.action} ${it.data}" })
        assertEquals("com.snapchat.android", fired[4].`package`)
        assertEquals(Intent.ACTION_SEND, fired[5].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // a service with only a website shows no other contact; its main button opens the website
        val births = card(main, "Birth Certificates")
        // With only a website, the other contact views are GONE.
        assertTrue(listOf(R.id.imageview_call, R.id.imageview_app, R.id.imageview_twitter, R.id.imageview_snap).all { births.findViewById<View>(it).visibility == View.GONE })
        // The main button opens the website when there is no phone.
        births.findViewById<View>(R.id.rel_call).performClick()
        assertEquals("https://births.example.org", shadowOf(main).nextStartedActivity.dataString)
        // the drawer's switch off again: a tap fires the one-click action, no card
        main.findViewById<View>(R.id.sb_default).performClick()
        Screens.tap(Screens.withText(main.window.decorView, "National ID")!!)
        assertEquals("tel:8001000002", shadowOf(main).nextStartedActivity.dataString)
        // No card opened: the newest dialog is still the closed Birth Certificates card.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // One entry per contact click; share has none. Rows starting with "service" are card
        // visits and are filtered out.
        val clicks = setOf("phone National ID", "website Birth Certificates", "snapchat Passports", "twitter Passports", "android_app Passports",
            "website Passports", "phone Passports")
        // Polled because the clicks may reach the server after the intents fire; as sets, order
        // and repeats do not matter.
        Screens.idleUntil { serverLog().filter { !it.startsWith("service") }.toSet() == clicks }
        assertEquals(clicks, serverLog().filter { !it.startsWith("service") }.toSet())
    }

    @Test
    fun theHeartAddsThenRemovesAFavouriteAndTheFavouritesFollow() {
        val main = mainScreen()
        card(main, "Passports").findViewById<View>(R.id.imageview_add_fav).performClick()
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast())
        // lin_my_page opens the favourites screen.
        main.findViewById<View>(R.id.lin_my_page).performClick()
        val favourites = Screens.next(main)!!
        val card = card(favourites, "Passports")
        // The heart shows red for a service already in the favourites.
        assertEquals(R.drawable.ic_fav_red, shadowOf(card.findViewById<ImageView>(R.id.imageview_add_fav).drawable).createdFromResId)
        card.findViewById<View>(R.id.imageview_add_fav).performClick()
        // Waits for both the toast and the row leaving the list.
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() == "Removed from favorites" && Screens.withText(favourites.window.decorView, "Passports") == null }
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast())
        assertNull(Screens.withText(favourites.window.decorView, "Passports"))
    }

    @Test
    fun aFavouriteCallAnsweredWithAnErrorShowsNoToastAndAddsNothing() {
        val main = mainScreen()
        // Makes StubServer answer this path with an error, so the heart's request fails.
        StubServer.failing += "services/1"
        card(main, "Passports").findViewById<View>(R.id.imageview_add_fav).performClick()
        // Fixed wait: nothing is expected to happen.
        Screens.idleUntil(1500)
        assertNull(ShadowToast.getTextOfLatestToast())
        main.findViewById<View>(R.id.lin_my_page).performClick()
        val favourites = Screens.next(main)!!
        Screens.idleUntil(1500)
        assertNull(Screens.withText(favourites.window.decorView, "Passports"))
    }
}
