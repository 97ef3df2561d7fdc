/*
 * Handles clicks on HomeFragment buttons, where the mode passed in picks the behaviour. Mode 0
 * switches the home screen to government mode. It sets isGovernment, restyles the buttons, shows
 * or hides the announcement and fills sections and classifications from PrefUtils. It then
 * observes fresh classifications, reloads the home data and reruns an active search. Any other
 * mode clears the search text, hides the help and contact-type views and empties the results
 * adapter. Both paths change state shared with HomeFragment (isGovernment, currentSearch, adapter)
 * and call the static MainActivity listeners, so the fragment's view must exist when a click
 * arrives.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R
import seltevio.watan.ui.home.HomeFragment
import seltevio.watan.ui.main.MainActivity
import seltevio.watan.utils.PrefUtils
import com.github.siyamed.shapeimageview.RoundedImageView

/**
 * HomeFragmentClickListener
 * Click handler for buttons of the home screen; [mode] selects which action runs.
 */
class HomeFragmentClickListener(val screen : HomeFragment, mode : Int) : View.OnClickListener {
    /**
     * Stored as a property so onClick can branch on it.
     */
    val mode = mode
    override fun onClick(v: View?) {
        when(mode){
            0->{
                //click on government button
                screen. isGovernment = true
                screen.setupContactFilters()

                // The two alpha values mark government as the selected tab and dim the community
                // button.
                screen.requireView().findViewById<AppCompatButton>(R.id.button_comm).alpha = 0.3F
                screen.requireView().findViewById<AppCompatButton>(R.id.button_gov).alpha = 1F



                // The announcement image and its close icon are shown only while the fragment
                // holds an announcement.
                if(screen.announcement != null){
                    screen.requireView().findViewById<RoundedImageView>(R.id.imageview_announcment).visibility = View.VISIBLE
                    screen.requireView().findViewById<ImageView>(R.id.imageview_close_ann).visibility = View.VISIBLE
                }else{
                    screen.requireView().findViewById<RoundedImageView>(R.id.imageview_announcment).visibility = View.GONE
                    screen.requireView().findViewById<ImageView>(R.id.imageview_close_ann).visibility = View.GONE
                }


                screen.applySections(PrefUtils.getHome(screen.requireContext()))
                // Cached classifications are shown at once and the loading dialog is dismissed.
                // With an empty cache the dialog stays up until new data arrives.
                var savedGov = PrefUtils.getGovClassifications(screen.requireContext())
                if(savedGov.size > 0){

                    if(screen.isGovernment){
                        screen.showClassifications(PrefUtils.getGovClassifications(screen.requireContext()))
                    }
                    try {
                        screen.dismissLoading()
                    }catch (e:Exception){}
                }else{
                    try {
                        screen.loadingDialog.show()
                    }catch (e:Exception){}
                }



                // The observer is tied to viewLifecycleOwner, so it follows the fragment's view
                // rather than the fragment itself.
                screen.homeViewModel.getClassifications().observe(screen.viewLifecycleOwner, HomeObserver(screen, 2))
                screen.loadHome()

                screen.requireView().findViewById<RecyclerView>(R.id.recyclerview_services).visibility = View.GONE
                screen.requireView().findViewById<RecyclerView>(R.id.recyclerview_sections).visibility = View.VISIBLE
                screen.requireView().findViewById<RecyclerView>(R.id.recyclerview_classification_sections).visibility = View.VISIBLE
                try {
                    // Errors from the tint listener are swallowed, so the rest of the switch still
                    // runs.
                    MainActivity.searchVisibilityListener.setNavigationTinted(true)
                }catch (ex : Exception){
                }
                // An open search is rerun only for queries longer than two characters: "abc" is
                // searched again, "ab" is not.
                if(screen.requireView().findViewById<TextView>(R.id.textview_close_search).visibility == View.VISIBLE){
                    if(screen.currentSearch.length > 2){
                        screen.searchServices(screen.currentSearch)
                    }
                }
                MainActivity.contactListener.updateSearchIcon(true)
                // The button gets a rounded primary drawable, and the next line tints it green1.
                screen.requireView().findViewById<AppCompatButton>(R.id.button_help).setBackground(ContextCompat.getDrawable(screen.requireContext(), R.drawable.rounded_primary_fill))

                screen.requireView().findViewById<AppCompatButton>(R.id.button_help).backgroundTintList = ContextCompat.getColorStateList(screen.requireContext(),R.color.green1)

            }

            else->{
                //			clear the search state

                            screen.requireView().findViewById<EditText>(R.id.edittext_search).setText("")
                            // The search state is reset to empty, and the help button and
                            // contact-type row are hidden.
                            screen.requireView().findViewById<AppCompatButton>(R.id.button_help).setVisibility(View.GONE)
                            screen.requireView().findViewById<LinearLayout>(R.id.lin_contact_type).setVisibility(View.GONE)
                            screen.currentSearch = ""
                            // The results adapter (the tab's only one) is emptied; it may not
                            // exist yet, which is ignored.
                            try {
                                screen.adapter.current.clear()
                                screen.adapter.notifyDataSetChanged()
                            } catch (ex : Exception) { }



            }



            
        }
    }
}
