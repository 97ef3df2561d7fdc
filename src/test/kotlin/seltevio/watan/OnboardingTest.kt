/*
 * Covers the first-run screens: the language choice, the intro pager, and the interests screen
 * with its ticks and save. Each test starts the server, launches one screen directly, and checks
 * what it wrote to Screens.prefs and which activity it started next. The interests tests save a
 * TOKEN before launch, so the screen loads that device's saved ticks. The tick rows are read only
 * after a forced layout, since a RecyclerView has no child rows until one runs.
 */
package seltevio.watan

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import seltevio.watan.server.StubServer
import seltevio.watan.ui.interests.InterestsActivity
import seltevio.watan.ui.intro.IntroActivity
import seltevio.watan.ui.intro.ui.main.PlaceholderFragment
import seltevio.watan.ui.language.LanguageActivity
import seltevio.watan.ui.main.MainActivity
import seltevio.watan.ui.main.NewMainActivity
import unnamed.InterestAdapter
import unnamed.InterestAdapter2

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * The application context, used to read string resources and build intents outside any
     * activity.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    private val prefs get() = Screens.prefs

    @Before
    fun server() = Screens.startServer()

    @Test
    fun choosingArabicSavesItRegistersTheDeviceAndOpensTheIntro() {
        val language = Screens.launch(LanguageActivity::class.java)
        // Waits until a TOKEN is saved, so the Arabic tap below runs on a device that is already
        // registered.
        Screens.idleUntil { prefs.getString("TOKEN", "")!!.isNotEmpty() }
        language.findViewById<View>(R.id.button_ar).performClick()
        assertEquals("ar", prefs.getString("LANGUAGE", ""))
        // The choice must be written under both keys, LANGUAGE and language_key, so each is
        // checked.
        assertEquals("ar", prefs.getString("language_key", ""))
        assertTrue(prefs.getString("TOKEN", "")!!.isNotEmpty())
        assertEquals(IntroActivity::class.java.name, shadowOf(language).nextStartedActivity.component!!.className)
        assertTrue(language.isFinishing)
    }

    @Test
    fun introPagesShowTheirTextAndPictureNextMovesOnAndTheLastOneOpensTheMainScreen() {
        val intro = Screens.launch(IntroActivity::class.java)
        // first throws if no page with that section_number has been created, so a missing page
        // fails here rather than returning a wrong view.
        fun page(i: Int) = intro.supportFragmentManager.fragments.filterIsInstance<PlaceholderFragment>()
            .first { it.requireArguments().getInt("section_number") == i }.requireView()
        assertEquals(app.getString(R.string.intro1), page(0).findViewById<TextView>(R.id.textview_intro).text.toString())
        assertEquals(View.VISIBLE, page(0).findViewById<ImageView>(R.id.imagevew_intro2).visibility)

        // On page 0, rel_next only moves the pager to page 1. On page 1, the last page, the same
        // button ends the intro.
        intro.findViewById<View>(R.id.rel_next).performClick()
        Screens.idleUntil(200)
        assertEquals(1, intro.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals("Official general \n electronic services \n in one place", page(1).findViewById<TextView>(R.id.textview_intro).text.toString())
        assertEquals(View.VISIBLE, page(1).findViewById<ImageView>(R.id.imagevew_intro).visibility)

        intro.findViewById<View>(R.id.rel_next).performClick()
        // Ending the intro sets logged_in and starts NewMainActivity; skip must do the same from
        // page 0.
        assertTrue(prefs.getBoolean("logged_in", false))
        assertEquals(NewMainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun skipEndsTheIntro() {
        val intro = Screens.launch(IntroActivity::class.java)
        intro.findViewById<View>(R.id.button_skip).performClick()
        assertTrue(prefs.getBoolean("logged_in", false))
        assertEquals(NewMainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }

    private fun interests(): InterestsActivity {
        // commit writes synchronously, so the token is saved before the screen reads it on launch.
        prefs.edit().putString("TOKEN", "seed-token").commit()
        val screen = Screens.launch(InterestsActivity::class.java, Intent(app, InterestsActivity::class.java).putExtra("fromIntro", "1"))
        // recyclerview_comm having an adapter is the sign of loaded interests that the test waits
        // on before any rows are read.
        Screens.idleUntil { screen.findViewById<RecyclerView>(R.id.recyclerview_comm).adapter != null }
        return screen
    }

    private fun ticks(screen: InterestsActivity, list: Int): Map<String, Boolean> {
        val rows = screen.findViewById<RecyclerView>(list)
        // Measure and layout in a 1000 by 2000 box make the RecyclerView create its rows.
        // associate keys the map by checkbox text, so two rows with the same name would merge into
        // one entry.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<CheckBox>(R.id.checkbox) }
            .associate { it.text.toString() to it.isChecked }
    }

    @Test
    fun interestsLoadWithTheirTicksAndSavingTheNewTicksUpdatesTheServer() {
        val screen = interests()
        // The starting ticks come from the server's saved interests for this token: Civil Affairs
        // in the government list and Banking in the commercial one.
        assertEquals(mapOf("Civil Affairs" to true, "Health" to false, "Education" to false, "Transport" to false), ticks(screen, R.id.recyclerview_gov))
        assertEquals(mapOf("Banking" to true, "Telecom" to false, "Food Delivery" to false), ticks(screen, R.id.recyclerview_comm))

        val gov = screen.findViewById<RecyclerView>(R.id.recyclerview_gov)
        // getChildAt(1) ticks Health and getChildAt(0) unticks Banking, so a save leaves Civil
        // Affairs and Health ticked, with nothing ticked in the commercial list; the reload below
        // checks exactly that.
        gov.getChildAt(1).findViewById<View>(R.id.checkbox).performClick()
        screen.findViewById<RecyclerView>(R.id.recyclerview_comm).getChildAt(0).findViewById<View>(R.id.checkbox).performClick()
        screen.findViewById<View>(R.id.buttton_save).performClick()
        Screens.idleUntil { screen.isFinishing }
        assertEquals("Interests updated.", ShadowToast.getTextOfLatestToast())
        assertTrue(prefs.getBoolean("logged_in", false))
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // A second launch reloads the ticks from the server, so it proves the save reached the
        // server and did not just change the first screen.
        val again = interests()
        assertEquals(listOf("Civil Affairs", "Health"), ticks(again, R.id.recyclerview_gov).filterValues { it }.keys.toList())
        assertEquals(emptyList<String>(), ticks(again, R.id.recyclerview_comm).filterValues { it }.keys.toList())
    }

    @Test
    fun aTickRowShownAgainForAnotherInterestLeavesTheFirstInterestTicked() {
        val screen = interests()
        for (list in listOf(R.id.recyclerview_gov, R.id.recyclerview_comm)) {
            ticks(screen, list)
            val rows = screen.findViewById<RecyclerView>(list)
            // Binding position 1 into position 0's holder reuses that row's checkbox. The first
            // two checked flags must still read true, false, so setting the row up for the second
            // interest must not change the first interest's flag.
            rows.adapter!!.bindViewHolder(rows.findViewHolderForAdapterPosition(0)!!, 1) // the first row's view recycled for the second
            // The two lists use different adapter classes, InterestAdapter and InterestAdapter2,
            // so both casts are tried.
            val interests = (rows.adapter as? InterestAdapter)?.interests ?: (rows.adapter as InterestAdapter2).interests
            assertEquals(listOf(true, false), interests.take(2).map { it.checked })
        }
    }

    @Test
    fun aFailedSaveBringsTheButtonBackAndHidesTheProgress() {
        val screen = interests()
        // Only the update path fails; the interests were already loaded by interests().
        StubServer.failing += "profile/interests/update"
        val save = screen.findViewById<View>(R.id.buttton_save)
        val progress = screen.findViewById<View>(R.id.progressbar)
        save.performClick()
        var saving = false
        // saving latches once the progress bar has been seen visible, so the wait ends only after
        // the save has started and then come back with the button shown again.
        Screens.idleUntil { saving = saving || progress.visibility == View.VISIBLE; saving && save.visibility == View.VISIBLE }
        assertTrue(saving)
        assertEquals(View.VISIBLE, save.visibility)
        assertEquals(View.GONE, progress.visibility)
        assertFalse(screen.isFinishing)
    }
}
