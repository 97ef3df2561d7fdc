/*
 * Shows the about and contact screen: it styles the static texts, wires the back arrow and the
 * website, email, Instagram and Twitter rows, and starts loading the about content. Tapping a row
 * opens a URL from string resources through gotoWebsite, or calls sendEmail. Loaded about data
 * goes to DispatchingCallback as it arrives. The view model comes from Hilt through viewModels,
 * but onCreate calls getAbout again after each recreation, so every recreation issues a fresh
 * request.
 */
package seltevio.watan.ui.info

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import seltevio.watan.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.BaseActivity
import unnamed.DispatchingCallback
import unnamed.PrefsNameProvider
import unnamed.applyDescStyle
import unnamed.applyLinkStyle
import unnamed.applyTitleStyle
import unnamed.gotoWebsite
import unnamed.sendEmail

@AndroidEntryPoint
class InfoActivity : BaseActivity() {

    private val aboutViewModel: AboutViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        // The screen draws its own back arrow in place of the action bar.
        supportActionBar?.hide()

        // Titles, the description and the link rows get their text styles here, and the email and
        // social rows share the link style.
        findViewById<TextView>(R.id.textview_title1).applyTitleStyle(this)
        findViewById<TextView>(R.id.textview_title3).applyLinkStyle(this)
        findViewById<TextView>(R.id.textview_desc).applyDescStyle(this)
        findViewById<TextView>(R.id.textview_email).applyLinkStyle(this)
        findViewById<TextView>(R.id.textview_insta).applyLinkStyle(this)
        findViewById<TextView>(R.id.textview_website).applyLinkStyle(this)
        findViewById<TextView>(R.id.textview_twitter).applyLinkStyle(this)
        findViewById<TextView>(R.id.textview_contact_us).applyLinkStyle(this)

        val lang = getSharedPreferences(PrefsNameProvider.prefsName(this), MODE_PRIVATE).getString("LANGUAGE", "")!!
        // Only the exact stored value en rotates the arrow by 180 degrees; any other language
        // leaves it as laid out.
        if (lang.equals("en")) findViewById<ImageView>(R.id.imageview_back).rotation = 180F
        findViewById<ImageView>(R.id.imageview_back).setOnClickListener { onBackPressed() }

        findViewById<RelativeLayout>(R.id.rel_website).setOnClickListener {
            val url = getString(R.string.watan_app_url)
            gotoWebsite(url)
        }
        findViewById<RelativeLayout>(R.id.rel_email).setOnClickListener { sendEmail(this) }
        findViewById<RelativeLayout>(R.id.rel_insta).setOnClickListener {
            val url = getString(R.string.watan_insta_url)
            gotoWebsite(url)
        }
        findViewById<RelativeLayout>(R.id.rel_twitter).setOnClickListener {
            val url = getString(R.string.watan_twitter_url)
            gotoWebsite(url)
        }

        // The about title and text are shown on success (DispatchingCallback kind 2).
        aboutViewModel.getAbout().observe(this, DispatchingCallback(this, 2))
    }
}
