/*
 * Routes profile menu taps to screens by menu id, starting each activity from the fragment's
 * context.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import seltevio.watan.R
import seltevio.watan.model.Menu
import seltevio.watan.ui.activities.ActivitiesActivity
import seltevio.watan.ui.addService.AddServiceActivity
import seltevio.watan.ui.fav.FavoritesActivity
import seltevio.watan.ui.info.InfoActivity
import seltevio.watan.ui.interests.InterestsActivity
import seltevio.watan.ui.profile.ProfileFragment
import seltevio.watan.ui.settings.SettingsActivity

class ProfileMenuListener(val fragment: ProfileFragment):MenuAdapter.MenuSelectionCallback {
    override fun onMenuSelected(menu: Menu) {
        // Ids 0 to 4 each start one activity and id 5 shows a dialog; any other id does nothing.
        // requireContext throws if the fragment is not attached.
        when(menu.id){
            0->fragment.startActivity(
                Intent(fragment.requireContext(), FavoritesActivity::class.java)
            )
            1->fragment.startActivity(
                Intent(fragment.requireContext(), InfoActivity::class.java)
            )
            2->fragment.startActivity(
                Intent(fragment.requireContext(), SettingsActivity::class.java)
            )
            3->fragment.startActivity(
                Intent(fragment.requireContext(), InterestsActivity::class.java)
            )
            4->fragment.startActivity(
                    Intent(fragment.requireContext(), ActivitiesActivity::class.java)
            )

            5->{
                // Each selection builds a new dialog; its button opens the add-service form.
                val dialog: Dialog = AddServiceDialog(fragment.requireContext(),
                        fragment.getString(R.string.add_serv_desc),
                        fragment.getString(R.string.ok), object : AddServiceDialog.Callback {
                    // The index is ignored, so any selection on the dialog opens the add-service
                    // form.
                    override fun onSelected(index: Int) = fragment.startActivity(Intent(fragment.requireContext(), AddServiceActivity::class.java))
                })
                // Any exception thrown by show is caught and dropped, so the tap then has no
                // visible effect.
                try{
                    dialog.show()
                }catch (e:java.lang.Exception){
                }
            }

        }
    }


}
