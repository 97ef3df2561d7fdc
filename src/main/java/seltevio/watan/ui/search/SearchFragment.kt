/*
 * Shows the search screen, giving its heading and its about text two weights of the same asset
 * font, and makes search visible through MainActivity's shared listener once the activity exists.
 */
package seltevio.watan.ui.search

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import seltevio.watan.R
import seltevio.watan.ui.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_search.*

@AndroidEntryPoint
class SearchFragment : Hilt_SearchFragment() {

    // Created lazily on first access and scoped to this fragment, so it outlives configuration
    // changes.
    private val viewModel: SearchViewModel by viewModels()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        textview_title1.typeface =
            Typeface.createFromAsset(requireContext().assets, "fonts/CairoSemiBold600.ttf")
        textview_about.typeface =
            Typeface.createFromAsset(requireContext().assets, "fonts/CairoRegular400.ttf")

        MainActivity.searchVisibilityListener.setSearchHidden(false)
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false so the fragment manager, not the inflater, attaches the view to the
        // container.
        return inflater.inflate(R.layout.fragment_search, container, false)
    }
}
