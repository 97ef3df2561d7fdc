/*
 * Shows one intro page. onCreate reads the page index and the Intro parcelable from the fragment
 * arguments into a ChildViewModel, and onCreateView then subscribes three of its LiveData streams
 * to updater callbacks. onViewCreated sets a bold asset font on the two text views. The view model
 * must be filled in onCreate before onCreateView observes it.
 */
package seltevio.watan.ui.intro.ui.main

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import seltevio.watan.R
import seltevio.watan.model.Intro
import kotlinx.android.synthetic.main.fragment_intro.*
import unnamed.ChildViewModel
import unnamed.DispatchingCallback
import unnamed.IntroViewUpdater

class PlaceholderFragment : Fragment() {

    private lateinit var pageViewModel: ChildViewModel

    companion object {

        const val defaultSection = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageViewModel = ViewModelProvider(this).get(ChildViewModel::class.java).apply {
            // With no arguments bundle the index falls back to defaultSection; a missing key in a
            // present bundle already reads as 0 from getInt.
            setIndex(arguments?.getInt("section_number") ?: defaultSection)
            // The !! throws when the "INTRO" parcelable is absent, so every instance must be
            // created with it in its arguments.
            setPosition(arguments?.getParcelable<Intro>("INTRO")!!)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root: View = inflater.inflate(R.layout.fragment_intro, container, false)

        // Observing with viewLifecycleOwner stops updates when the view is destroyed and avoids
        // stacking observers each time the view is recreated.
        pageViewModel.text.observe(viewLifecycleOwner, IntroViewUpdater(this, 0))

        pageViewModel.intro.observe(viewLifecycleOwner, DispatchingCallback(this, 5))

        pageViewModel.title.observe(viewLifecycleOwner, IntroViewUpdater(this, 1))

        return root
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The text views come from the synthetic layout import, so they are only reachable once
        // the view from onCreateView exists.
        textview_intro.typeface =
            Typeface.createFromAsset(requireContext().assets, "fonts/CairoBold700.ttf");
        textview_title.typeface =
            Typeface.createFromAsset(requireContext().assets, "fonts/CairoBold700.ttf");

    }
}
