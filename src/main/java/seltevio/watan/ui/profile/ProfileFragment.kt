/*
 * Shows the profile screen as a two-column grid of menu entries, each built from a numeric id, a
 * localized title and an icon. onCreateView inflates the layout first. onActivityCreated then
 * fills the grid and sets the title font through synthetic view properties, which resolve only
 * once that view exists. The list goes to MenuAdapter together with a ProfileMenuListener that
 * receives this fragment. The screen also hides search through MainActivity's shared listener.
 */
package seltevio.watan.ui.profile

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import seltevio.watan.R
import seltevio.watan.model.Menu
import seltevio.watan.ui.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_profile.*
import unnamed.MenuAdapter
import unnamed.ProfileMenuListener

@AndroidEntryPoint
class ProfileFragment : Hilt_ProfileFragment(){

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hides search on every entry to this screen, because SearchFragment sets the same shared
        // flag to visible.
        MainActivity.searchVisibilityListener.setSearchHidden(true)

        val menuList = ArrayList<Menu>()
        // The ids are added out of order (0, 4, 2, 3, 1, 5). The adapter receives the list as built, so
        // the grid shows entries in insertion order, not id order.
        menuList.add(Menu(0, getString(R.string.my_fav), R.drawable.ic_fav_red))
        menuList.add(Menu(4, getString(R.string.activities), R.drawable.ic_activities))
        menuList.add( Menu(2, getString(R.string.settings), R.drawable.ic_settings))
        menuList.add(Menu(3, getString(R.string.interested), R.drawable.ic_intrested))
        menuList.add(Menu(1, getString(R.string.info), R.drawable.ic_info))
        menuList.add(Menu(5, getString(R.string.add_service), R.drawable.ic_add_service))
        // With two columns, the six entries fill three rows.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerview_menu.layoutManager = layoutManager
        val listener = ProfileMenuListener(this)
        val adapter = MenuAdapter(menuList, listener)
        recyclerview_menu.adapter = adapter
        // Loads the typeface from the app's assets each time the view is created.
        textview_title.typeface =
            Typeface.createFromAsset(requireContext().assets, "fonts/CairoRegular400.ttf")
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

}
