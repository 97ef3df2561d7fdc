/*
 * Click handler for an InfoActivity whose fixed action code decides what a tap does: 0 closes the
 * activity, 1 opens a mail app for a fixed address, and any other value opens a Twitter profile.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import seltevio.watan.ui.info.InfoActivity

class InfoActionClickListener(val activity: InfoActivity,val action:Int):View.OnClickListener {
    override fun onClick(v: View?) {
        when(action){
            0->{activity.finish()}
            1->{
                val email = Intent(Intent.ACTION_VIEW)
                val data = Uri.parse("mailto:info@company.example")
                email.setData(data)
                activity.startActivity(email);
            }
            else->{
                var twitterIntent: Intent? = null
                try {
                    // getPackageInfo throws when the Twitter app is not installed, so control
                    // jumps to the catch block and the profile opens in a browser instead.
                    activity.packageManager.getPackageInfo("com.twitter.android", 0)
                    twitterIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("twitter://user?user_id=100000000000000000"))
                    twitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                } catch (e: Exception) {
                    twitterIntent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/example_account"))
                }

                // Both branches assign an intent before this line, so it is never null here.
                activity.startActivity(twitterIntent)
            }
        }
    }

}
