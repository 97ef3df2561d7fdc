/*
 * Click handler that opens a fixed web page from an InfoActivity: action 0 opens a home page and
 * any other value opens an Instagram profile.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import seltevio.watan.ui.info.InfoActivity

class InfoLinkClickListener(val activity: InfoActivity,val action:Int):View.OnClickListener {
   override fun onClick(v: View?) {
        when(action){
            0->{
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/"))
                activity.startActivity(i)
            }
            else->{
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_account/"))
                activity.startActivity(i)
            }

        }
    }

}
