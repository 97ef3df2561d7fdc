/*
 * Shows a screen where the user picks government and commercial interests. onCreate reads the
 * saved language to set the back arrow's direction, starts observing the interest list from the
 * view model, and wires up the back and save buttons. saveInterests walks the two interest lists
 * and gathers each checked classification id under an indexed form key. It stores in shared
 * preferences whether any interest of each kind was checked, then sends the map through the view
 * model's updateInterests and observes the result here.
 */
package seltevio.watan.ui.interests

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import seltevio.watan.R
import seltevio.watan.model.Interest
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_interests.*
import unnamed.BaseActivity
import unnamed.PrefsNameProvider
import unnamed.CompositeCallback
import unnamed.DispatchingCallback
import unnamed.applyButtonFont
import unnamed.applyTextFont

class InterestsActivity : BaseActivity() {
    val viewModel: InterestsViewModel by viewModels()

    var commercialInterests: ArrayList<Interest> = ArrayList()
    var governmentInterests: ArrayList<Interest> = ArrayList()
    var fromIntro="0";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interests)
        supportActionBar?.hide()


        val language = getSharedPreferences(
            PrefsNameProvider.getName(this),
            Context.MODE_PRIVATE
        ).getString("LANGUAGE", "")!!

        // For English ("en", case ignored) the back arrow is turned 180 degrees; every other
        // language keeps the image's own direction.
        if(language.equals("en",true)){
           imageview_back.rotation=180f;
        }

        try {
            // A missing extra gives null, and Kotlin's toString on null yields the text "null"
            // rather than throwing.
            fromIntro = intent.getStringExtra("fromIntro").toString()
        }catch (e: Exception){}

        // Observing with this activity as owner ties the request to the screen's lifecycle.
        viewModel.getInterests().observe(this, DispatchingCallback(this, 3))

        imageview_back.setOnClickListener {
            onBackClicked()
        }
        buttton_save.setOnClickListener { saveInterests() }
        applyTextFont(textview_title, this)
        applyTextFont(textview_desc, this)
        applyTextFont(textview_comm_ser, this)
        applyTextFont(textview_gov_ser, this)
        applyButtonFont(buttton_save, this)
    }

    /** Ends the loading of the interests (DispatchingCallback kind 3 calls it). */
    fun refreshInterests() {
        loadingMainDialog.dismiss()
    }

    private fun onBackClicked() {
        finish()
    }

    fun saveInterests() {
        // Keys use array-style indices so each kind arrives as a list; for example, two checked
        // government items give keys [0] and [1].
        val selectedIds: HashMap<String, Int> = HashMap()

        var i = 0
        var hasGov = false;
        governmentInterests.forEach { interest ->
            if (interest.checked) {
                // The !! throws if a checked classification has no id.
                selectedIds["government_classifications_ids[$i]"] = interest.classification.id!!.toInt()
                i++
                hasGov = true;
            }
        }

        // commit writes the flag at once, before the update request is sent and whatever its
        // outcome.
        getSharedPreferences(
            PrefsNameProvider.getName(this),
            Context.MODE_PRIVATE
        ).edit().putBoolean("HAS_GOV_INTERESTS", hasGov).commit()

        // The commercial counter starts at 1, so the first checked commercial item gets key
        // commercial_classifications_ids[1].
        var j = 1
        var hasComm = false;
        commercialInterests.forEach { interest ->
            if (interest.checked) {
                selectedIds["commercial_classifications_ids[$j]"] = interest.classification.id!!.toInt()
                j++;
                hasComm = true
            }
        }

        getSharedPreferences(
            PrefsNameProvider.getName(this),
            Context.MODE_PRIVATE
        ).edit().putBoolean("HAS_COMM_INTERESTS", hasComm).commit()

        // Each call builds a new LiveData, so every press of save sends its own request.
        viewModel.updateInterests(selectedIds).observe(this, CompositeCallback(this, 2))
    }

    companion object{

        const val DEFAULT_VALUE = 0
    }
}
