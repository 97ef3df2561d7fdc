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
import seltevio.watan.network.CompositeSuccessState
import seltevio.watan.network.ErrorState
import seltevio.watan.network.LoadingState
import seltevio.watan.network.SuccessState
import seltevio.watan.ui.intro.IntroViewModel
import seltevio.watan.ui.main.NewMainActivity
import seltevio.watan.utils.PrefUtils

import com.google.gson.Gson

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

import unnamed.BaseSplashActivity
import unnamed.PrefsNameProvider

/**
 * Start-up screen. It registers the device, requests settings, and moves on to NewMainActivity
 * only after home data loads successfully.
 */
class SplashActivity : BaseSplashActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val viewModel by viewModels<IntroViewModel>()

    /**
     * The device is identified by ANDROID_ID together with the SDK level. The result is observed
     * on this activity's lifecycle, so updates stop when the activity is destroyed.
     */
    fun registerDevice() {
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val androidVer = Build.VERSION.SDK_INT.toString()
        viewModel.registerDevice(androidId, androidVer)
                .observe(this, Observer {
                    when (it) {
                        is ErrorState -> {

                        }
                        is LoadingState -> {

                        }
                        is SuccessState -> {
                            if (it.data.errorCode == "0") {
                            }
                        }
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        this.supportActionBar?.hide()


        // Only the call is made here. None of the result states changes what this screen does.
        viewModel.getSettings()
                .observe(this, Observer {
                    when (it) {
                        is LoadingState -> {
                        }
                        is ErrorState -> {
                        }
                        is SuccessState -> {
                            if (it.data.errorCode == "0") {
                            }
                        }
                    }
                })

        // This registration always runs. The empty-token branch below issues a second one.
        registerDevice()

        val privateToken = getSharedPreferences(
                PrefsNameProvider.getPrefsName(this),
                Context.MODE_PRIVATE
        )
                .getString("TOKEN", "")!!
        // no stored token yet: register the device (again) instead of loading home
        if ("Bearer " + privateToken == "Bearer ") {
            registerDevice()
        } else {
            // Only this branch can leave the splash screen. With no token, or on an error or a
            // non-"0" code, the app stays here.
            viewModel.getHome()
                    .observe(this, Observer {
                        when (it) {
                            is ErrorState -> {
                            }
                            is LoadingState -> {

                            }
                            is CompositeSuccessState -> {
                                // success1 is checked for null here, but success2 is used below
                                // without a check.
                                if (it.data.success1?.errorCode == "0") {
                                    val sectionXml: Document =
                                            Jsoup.parse(it.data.success1.resultXML)
                                    val json = sectionXml.getElementsByTag("data").html()
                                    val sectionList = Gson().fromJson(
                                            json,
                                            Array<Section>::class.java
                                    ).toList() as ArrayList<Section>

                                    // HOME is written with commit() before NewMainActivity starts,
                                    // so the cached sections are present when it reads them.
                                    getSharedPreferences(
                                            PrefsNameProvider.getPrefsName(this),
                                            Context.MODE_PRIVATE
                                    ).edit().putString("HOME", Gson().toJson(sectionList)).commit()
                                    val classificationsXml: Document =
                                            Jsoup.parse(it.data.success2.resultXML)
                                    val jsonClassifications =
                                            classificationsXml.getElementsByTag("data").html()
                                    val classificationList = Gson().fromJson(
                                            jsonClassifications,
                                            Array<Classification>::class.java
                                    ).toList() as ArrayList<Classification>

                                    // The slug splits the list in two. Every classification lands
                                    // in exactly one list, and only "commercial-articles" goes to
                                    // the commercial one.
                                    val govClassifications =
                                            classificationList.filter { it.slug != "commercial-articles" }
                                    PrefUtils.setGovClassifications(
                                            this,
                                            ArrayList(govClassifications)
                                    )
                                    val commClassifications =
                                            classificationList.filter { it.slug == "commercial-articles" }
                                    PrefUtils.setCommClassifications(
                                            this,
                                            ArrayList(commClassifications)
                                    )
                                    // finish() removes the splash from the back stack, so Back
                                    // from the main screen does not return here.
                                    startActivity(Intent(this, NewMainActivity::class.java))
                                    finish()
                                }
                            }
                        }
                    })
        }
    }
}
