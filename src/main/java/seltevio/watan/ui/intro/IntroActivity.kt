package seltevio.watan.ui.intro

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import seltevio.watan.R
import seltevio.watan.model.Intro
import kotlinx.android.synthetic.main.activity_intro.*
import unnamed.BaseActivity
import unnamed.CompositeCallback
import unnamed.IntroClickHandler
import unnamed.IntroPagerAdapter
import unnamed.PrefsNameProvider
import unnamed.equalsOptionalCase

/**
 * Shows the intro pages in list order and registers this device with the server once on creation.
 */
class IntroActivity : BaseActivity() {

    private val intros = arrayListOf<Intro>()

    companion object {
        const val INITIAL_INDEX = 0
    }

    private val viewModel: IntroViewModel by viewModels()

    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)

        textview_next.typeface =
            Typeface.createFromAsset(assets, "fonts/CairoSemiBold600.ttf")
        button_skip.typeface =
            Typeface.createFromAsset(assets, "fonts/CairoSemiBold600.ttf")

        // A missing LANGUAGE key yields the empty default, so the not-null assertion does not fail
        // on first launch.
        val lang = getSharedPreferences(PrefsNameProvider.getPrefsName(this), Context.MODE_PRIVATE)
            .getString("LANGUAGE", "")!!

        // The comparison ignores case, so both "en" and "EN" match.
        if (lang.equalsOptionalCase("en", true)) {
            arrow.rotation = 360F
        }

        // Pages appear in the order added. The last index, intros.size - 1, decides when Next
        // closes the screen.
        intros.add(Intro(1, getString(R.string.intro1), R.drawable.ic_intro1))
        intros.add(Intro(2, getString(R.string.intro2), R.drawable.ic_intro_2))

        val pagerAdapter = IntroPagerAdapter(this, supportFragmentManager, intros)
        view_pager.adapter = pagerAdapter
        tabs.setupWithViewPager(view_pager)

        // ANDROID_ID is read here only to send it to registerDevice below.
        val mAndroidId = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )

        val sdk = Build.VERSION.SDK_INT.toString()

        // The observer is tied to this activity's lifecycle and keeps the token (CompositeCallback
        // kind 3). No state changes the screen, so the intro works the same whether registration
        // succeeds or fails.
        viewModel.registerDevice(mAndroidId, sdk).observe(this, CompositeCallback(this, 3))


        // Skip ends the intro as the last page's Next does (IntroClickHandler action 0).
        button_skip.setOnClickListener(IntroClickHandler(this, 0))


        rel_next.setOnClickListener {
            // With two intros, Next moves from page 0 to page 1, and on page 1 it ends the intro
            // (IntroClickHandler action 0: logged_in, then the main screen).
            if (view_pager.currentItem < (intros.size - 1)) {
                view_pager.currentItem = view_pager.currentItem + 1
            } else if (view_pager.currentItem == (intros.size - 1)) {
                IntroClickHandler(this, 0).onClick(it)
            }
        }

        textview_next.setOnClickListener {
            if (view_pager.currentItem < (intros.size - 1)) {
                view_pager.currentItem = view_pager.currentItem + 1
            } else if (view_pager.currentItem == (intros.size - 1)) {
                IntroClickHandler(this, 0).onClick(it)
            }
        }

        arrow.setOnClickListener {
            if (view_pager.currentItem < (intros.size - 1)) {
                view_pager.currentItem = view_pager.currentItem + 1
            } else if (view_pager.currentItem == (intros.size - 1)) {
                IntroClickHandler(this, 0).onClick(it)
            }
        }


    }

}
