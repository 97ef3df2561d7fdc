/*
 * Observes splash screen results in one of two roles, chosen by mode. In the user role, a success
 * stores the user's token in shared preferences under TOKEN and then observes the home request
 * with a CompositeCallback in mode 6. In the other role, a success stores the settings' Android
 * version under LEATEST_VER and logs the stored value back. Both roles write to the preferences
 * file named by PrefsNameProvider.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Observer
import seltevio.watan.model.Settings
import seltevio.watan.model.User
import seltevio.watan.ui.splash.SplashActivity

class SplashResultHandler(
    private val activity: SplashActivity,
    private val mode: Int
) : Observer<Resource<*>> {

    override fun onChanged(t: Resource<*>) {

        // mode 0 handles the user result (stores the token), any other mode the settings result
        when (mode) {

            0 -> {

                when (t.status) {

                    Status.SUCCESS -> {

                        // A success is expected to carry a User; null data or another type throws
                        // here rather than being skipped.
                        val user = t.data!! as User
                        val token = user.token.toString()

                        activity.getSharedPreferences(
                            PrefsNameProvider.getPrefsName(activity),
                            Context.MODE_PRIVATE
                        ).edit().putString("TOKEN", token).commit()

                        activity.viewModel.getHome()
                            .observe(
                                activity, CompositeCallback(activity, 6)
                            )

                    }

                    // An error is logged and its message shown; the splash does not move on. Loading
                    // and other statuses do nothing.
                    Status.ERROR -> {
                        Log.d("error1122", t.error.toString())
                        Toast.makeText(activity, t.error.toString(), Toast.LENGTH_LONG).show()
                    }

                    else -> {

                    }

                }
            }

            else -> {

                when (t.status) {

                    Status.SUCCESS -> {

                        activity.getSharedPreferences(
                            PrefsNameProvider.getPrefsName(activity),
                            Context.MODE_PRIVATE
                        ).edit().putString(
                            "LEATEST_VER",
                            (t.data!! as Settings).androidVersion
                        ).commit()
                        // Reads the value back from the same preferences; "0" is returned only
                        // when the key is absent, and that non-null default is what lets the !!
                        // hold.
                        Log.d(
                            "lastver_",
                            activity.getSharedPreferences(
                                PrefsNameProvider.getPrefsName(activity),
                                Context.MODE_PRIVATE
                            ).getString("LEATEST_VER", "0")!!
                        )

                    }

                    Status.ERROR -> {
                        // Unlike the user role, a settings error is only logged, with no toast.
                        Log.d("error1122", t.error.toString())
                    }

                    else -> {

                    }

                }
            }
        }
    }
}
