/*
 * Decides at launch whether the device must first register or can load its data, then moves on to
 * the main screen. onCreate always asks for the server settings. At the same time it either
 * registers the device, when no TOKEN is stored, or fetches the home sections. On success the
 * sections are saved as JSON under HOME, then the classifications are fetched, split by type and
 * saved through PrefUtils. Only after both writes does NewMainActivity start and this screen
 * finish. No order is set between the settings result and the home chain.
 */
package seltevio.watan.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import seltevio.watan.R
import seltevio.watan.model.Classification
import seltevio.watan.model.Section
import seltevio.watan.base.Status
import seltevio.watan.ui.intro.IntroViewModel
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.utils.PrefUtils

import com.google.gson.Gson

import unnamed.BaseSplashActivity
import unnamed.PrefsNameProvider
import unnamed.SplashResultHandler

class SplashActivity : BaseSplashActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Scoped to this activity and kept across configuration changes.
     */
    val viewModel by viewModels<IntroViewModel>()

    /**
     * Sends the ANDROID_ID and the SDK level as a string, for example "33". The result goes to
     * SplashResultHandler with 0, where the settings request uses 1.
     */
    fun registerDevice() {
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val androidVer = Build.VERSION.SDK_INT.toString()
        viewModel.registerDevice(androidId, androidVer)
                .observe(this, SplashResultHandler(this, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        this.supportActionBar?.hide()


        // The settings handler keeps the server's android_version as LEATEST_VER.
        viewModel.getSettings()
                .observe(this, SplashResultHandler(this, 1))

        val privateToken = getSharedPreferences(
                PrefsNameProvider.getPrefsName(this),
                Context.MODE_PRIVATE
        )
                .getString("TOKEN", "")!!
        // no stored token yet: register the device; its handler then loads home and routes on
        if ("Bearer " + privateToken == "Bearer ") {
            // The prefix cancels out, so the test is true exactly when TOKEN is "": then both
            // sides are "Bearer ".
            registerDevice()
        } else {
            // On an error the app stays here.
            viewModel.getHome()
                    .observe(this, Observer {
                        // LOADING does nothing, so the screen just waits for the next emission.
                        when (it.status) {
                            Status.ERROR -> {
                            }
                            Status.LOADING -> {

                            }
                            Status.SUCCESS -> {
                                    val sectionList: ArrayList<Section> = it.data!!

                                    getSharedPreferences(
                                            PrefsNameProvider.getPrefsName(this),
                                            Context.MODE_PRIVATE
                                    ).edit().putString("HOME", Gson().toJson(sectionList)).commit()
                                // Nested, so the classifications are requested only after the home
                                // sections are saved. Any status but SUCCESS is ignored and no
                                // navigation follows.
                                viewModel.getClassifications().observe(this, Observer { classifications ->
                                if (classifications.status == Status.SUCCESS) {
                                    val classificationList: ArrayList<Classification> = classifications.data!!

                                    // The type splits the list in two. Every classification lands
                                    // in exactly one list, and only "commercial" goes to the
                                    // commercial one.
                                    val govClassifications =
                                            classificationList.filter { it.type != "commercial" }
                                    // For example, types "commercial", "gov" and "" give one
                                    // commercial entry and two government ones.
                                    PrefUtils.setGovClassifications(
                                            this,
                                            ArrayList(govClassifications)
                                    )
                                    val commClassifications =
                                            classificationList.filter { it.type == "commercial" }
                                    PrefUtils.setCommClassifications(
                                            this,
                                            ArrayList(commClassifications)
                                    )
                                    // Both lists are committed synchronously above, so
                                    // NewMainActivity can read them at once. finish() takes the
                                    // splash off the back stack.
                                    startActivity(Intent(this, NewMainActivity::class.java))
                                    finish()
                                }
                                })
                            }
                        }
                    })
        }
    }
}
