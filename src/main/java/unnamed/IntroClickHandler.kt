/*
 * Click handler for the IntroActivity: action 0 records the logged_in flag in private shared
 * preferences, opens NewMainActivity and closes the intro, while any other action forwards the tap
 * to the rel_next view.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import seltevio.watan.ui.intro.IntroActivity
import seltevio.watan.ui.main.NewMainActivity
import kotlinx.android.synthetic.main.activity_intro.*

class IntroClickHandler(private val activity:IntroActivity,private val action:Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(action){
            // commit() writes synchronously, so the flag is stored before the main activity
            // starts.
            0->{ activity
                    .getSharedPreferences(
                            PrefsNameProvider.prefsName(activity),
                            Context.MODE_PRIVATE
                    )
                    .edit()
                              .putBoolean("logged_in", true)
                              .commit()

                      val intent = Intent(activity, NewMainActivity::class.java)
                      activity.startActivity(intent)
                      // Finishing the intro keeps Back from returning to it.
                      activity.finish()
                    }
            else->{activity.rel_next.callOnClick() }
        }
    }
}
