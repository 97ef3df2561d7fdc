/*
 * Shows a sheet where the user picks government or commercial classifications to filter a search.
 * onCreateView reads the "isGov" flag and the search text from the arguments. onActivityCreated
 * then uses the flag to reveal one of two grids, fill it from classifications cached in PrefUtils,
 * and colour the search button. When that cache is empty it also observes the matching
 * SearchViewModel source. Both grid builders put an "All" entry first and keep a list in
 * governmentList or communityList, which the adapters overwrite as the user picks.
 */
package seltevio.watan.ui.search_sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import seltevio.watan.R
import seltevio.watan.model.Classification
import seltevio.watan.ui.main.MainActivity
import seltevio.watan.ui.search.SearchViewModel
import seltevio.watan.utils.PrefUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_bottom_sheet.*
import unnamed.ClickHandler
import androidx.core.content.ContextCompat
import unnamed.CommunityAdapter
import unnamed.CommunityAdapter.CommunitySelectionListener
import unnamed.CompositeCallback
import unnamed.DispatchingCallback
import unnamed.GovernmentAdapter
import unnamed.GovernmentAdapter.GovernmentSelectionListener
import unnamed.equalsOptionalCase
import unnamed.applyButtonStyle
import unnamed.applyTextStyle

@AndroidEntryPoint
class SearchSheetFragment : Hilt_SearchSheetFragment() {
    /**
     * Set in onCreateView, so it is already fixed when onActivityCreated chooses the grid, data
     * source and button colour.
     */
    var isGov: Boolean = false

    val viewModel: SearchViewModel by viewModels()
    /**
     * Holds the full displayed list, "All" included, until the adapter reports a selection; after
     * that it holds only what the adapter passes back.
     */
    var governmentList: ArrayList<Classification> = arrayListOf()
    var communityList: ArrayList<Classification> = arrayListOf()

    var searchText = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isGov = requireArguments().getBoolean("isGov", false)
        // A missing "text" argument becomes the four-letter string "null", because the nullable
        // value is put into a string template.
        searchText = "${requireArguments().getString("text")}"

        return inflater.inflate(R.layout.fragment_bottom_sheet, container, false)
    }

    /**
     * Runs after the layout is inflated, so the synthetic view references used below resolve to
     * this sheet's views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        textview_clasification.applyTextStyle(requireContext())
        textview_gov.applyTextStyle(requireContext())
        textview_comm.applyTextStyle(requireContext())
        button_search.applyButtonStyle(requireContext())

        button_search.setOnClickListener {
            onSearchButtonClicked()
        }

        if (isGov) {
            textview_gov.visibility = View.VISIBLE
            recyclerview_gov.visibility = View.VISIBLE
            textview_comm.visibility = View.GONE
            recyclerview_comm.visibility = View.GONE

            showGovernments(PrefUtils.getGovClassifications(requireContext()))
            // The cached list is shown first; the view model is observed only when the cache is
            // empty, and a success stores the list and rebuilds the grid (CompositeCallback 5),
            // resetting the selection to the "All" entry.
            if (PrefUtils.getGovClassifications(requireContext()).size == 0) {
                viewModel.getGovClassifications().observe(this, CompositeCallback(this, 5))
            }
        } else {
            textview_gov.visibility = View.GONE
            recyclerview_gov.visibility = View.GONE
            textview_comm.visibility = View.VISIBLE
            recyclerview_comm.visibility = View.VISIBLE

            showCommunities(PrefUtils.getCommClassifications(requireContext()))
            // As in the government branch, the view model is observed only when nothing is cached.
            if (PrefUtils.getCommClassifications(requireContext()).size == 0) {
                viewModel.getCommercialClassifications().observe(this, DispatchingCallback(this, 8))
            }
        }

        // The button colour also follows isGov: a green tint for government, red for commercial.
        if (isGov) {
            button_search.background = ContextCompat.getDrawable(requireContext(),R.drawable.rounded_primary_fill)
            button_search.backgroundTintList = ContextCompat.getColorStateList(requireContext(),R.color.green1)
        } else {
            button_search.background = ContextCompat.getDrawable(requireContext(),R.drawable.rounded_red_fill)
            button_search.backgroundTintList = ContextCompat.getColorStateList(requireContext(),R.color.red)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onSearchButtonClicked() {

        // Only a MainActivity host receives the filter (ClickHandler 9 builds the ids and hands
        // them to its home tab); any other host just dismisses the sheet.
        if (activity is MainActivity)
            ClickHandler(this, 9).onClick(button_search)
        else
            dismiss()
    }

    fun showGovernments(list: ArrayList<Classification>) {
        // filter returns a new list and it is copied into a fresh ArrayList, so adding "All" below
        // never changes the caller's list. For example, ids [a, -1, b] become [All, a, b].
        val list = ArrayList(list.filter { !it.id.equalsOptionalCase("-1", false) })
        // "All" entry, selected by default, always first
        val allItem = Classification().apply {
            id = "-10"
            name = requireActivity().resources.getString(R.string.all)
            selected = true
        }
        list.add(ZERO, allItem)

        // This assignment happens before the try block, so the field is updated even if setting up
        // the grid throws.
        governmentList = list
        try {
            // Three columns, so seven entries fill three rows.
            val layoutManager = GridLayoutManager(requireContext(), 3)
            recyclerview_gov!!.layoutManager = layoutManager

            val govAdapter = GovernmentAdapter(list,
                object : GovernmentSelectionListener {
                    override fun onSelected(selected: ArrayList<Classification>) {
                        // The adapter's selection replaces the whole field rather than adding to
                        // it.
                        governmentList = selected
                    }
                })
            recyclerview_gov!!.adapter = govAdapter
        } catch (ex: Exception) {
        }
    }

    fun showCommunities(list: ArrayList<Classification>) {
        try {
            // Unlike showGovernments, building the "All" entry also happens inside the try block.
            // An exception here therefore leaves communityList and the grid as they were.
            val list = ArrayList(list.filter { !it.id.equalsOptionalCase("-1", false) })
            // "All" entry, selected by default, always first
            val allItem = Classification().apply {
                id = "-10"
                name = requireActivity().resources.getString(R.string.all)
                selected = true
            }
            list.add(ZERO, allItem)

            val layoutManager = GridLayoutManager(requireContext(), 3)
            recyclerview_comm!!.layoutManager = layoutManager

            communityList = list
            val comAdapter = CommunityAdapter(list,
                object : CommunitySelectionListener {
                    override fun onSelected(selected: ArrayList<Classification>) {
                        communityList = selected
                    }
                })
            recyclerview_comm!!.adapter = comAdapter
        } catch (ex: Exception) {
        }
    }

    companion object {
        const val ZERO = 0
    }
}
