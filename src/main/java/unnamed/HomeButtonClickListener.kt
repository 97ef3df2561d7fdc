/*
 * Handles clicks on HomeFragment controls, with the action code choosing the behavior. Code 0
 * toggles the services list between a plain list and a three-column grid. Code 1 switches the
 * screen to commercial contacts: cached sections and classifications from shared preferences are
 * shown first, then loadHome runs. Code 2 closes the search panel and resets its state, code 3
 * opens a SearchSheetFragment with the current query, and any other code hides the announcement.
 * Every branch reads views through fragment.requireView(), so a click must arrive while the
 * fragment's view exists, or requireView throws.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import seltevio.watan.R
import seltevio.watan.model.Section
import seltevio.watan.ui.home.HomeFragment
import seltevio.watan.ui.main.MainActivity
import seltevio.watan.ui.search_sheet.SearchSheetFragment
import seltevio.watan.utils.PrefUtils

import com.github.siyamed.shapeimageview.RoundedImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Represents a custom OnClickListener for various UI elements in the HomeFragment.
 * This class encapsulates the logic for handling clicks based on different actions.
 *
 * @property fragment The HomeFragment instance.
 * @property action The action associated with the click listener.
 */
class HomeButtonClickListener(
	@JvmField val fragment: HomeFragment,
	@JvmField val action: Int,
) : View.OnClickListener {
	override fun onClick(v: View) {
		when (action) {
			0 -> {
				// The icon and the layout manager are swapped together, and gridMode records the
				// new state, so each click flips between the two modes.
				if (fragment.gridMode) {
					fragment.requireView().findViewById<AppCompatImageView>(R.id.imageview_grid).setImageResource(R.drawable.ic_grid)
					fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview_services).layoutManager =
						LinearLayoutManager(fragment.context)
					fragment.gridMode = false
				} else {
					fragment.requireView().findViewById<AppCompatImageView>(R.id.imageview_grid).setImageResource(R.drawable.ic_linier)
					fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview_services).layoutManager =
						GridLayoutManager(fragment.context, 3)
					fragment.gridMode = true
				}
				// The adapter is told to rebind every row under the new layout manager;
				// servicesAdapter must be non-null, or !! throws.
				fragment.servicesAdapter!!.notifyDataSetChanged()
			}
			1 -> {
				// isGovernment is cleared first, so setupContactFilters and every step below in
				// this branch see the commercial mode.
				fragment.isGovernment = false
				fragment.setupContactFilters()
				// Dimming the government button to 0.3 while the commercial button stays at full
				// opacity marks commercial as the selected mode.
				fragment.requireView().findViewById<AppCompatButton>(R.id.button_gov).alpha = 0.3f
				fragment.requireView().findViewById<AppCompatButton>(R.id.button_comm).alpha = 1f

				// The announcement image and its close button are both shown or both hidden,
				// depending on whether fragment.announcement is set.
				if (fragment.announcement != null) {
					fragment.requireView().findViewById<RoundedImageView>(R.id.imageview_announcment).visibility = VISIBLE
					fragment.requireView().findViewById<ImageView>(R.id.imageview_close_ann).visibility = VISIBLE
				} else {
					fragment.requireView().findViewById<RoundedImageView>(R.id.imageview_announcment).visibility = GONE
					fragment.requireView().findViewById<ImageView>(R.id.imageview_close_ann).visibility = GONE
				}

				if (fragment.isGovernment) {
					val sharedPref =
						fragment.requireContext().getSharedPreferences(PrefsNameProvider.prefsName(fragment.requireContext()), Context.MODE_PRIVATE)
					val gson = Gson()
					val json = sharedPref.getString("HOME", "")!!
					val type = object : TypeToken<ArrayList<Section>>() {}.type
					var arr: ArrayList<Section> = ArrayList()
					try {
						arr = gson.fromJson(json, type)
					} catch (e: Exception) {
					}
					fragment.applySections(arr)
				} else {
					// Commercial sections are cached as JSON under HOME_COMMERCIAL; if Gson throws
					// while parsing, the exception is swallowed and applySections receives an
					// empty list.
					val sharedPref =
						fragment.requireContext().getSharedPreferences(PrefsNameProvider.prefsName(fragment.requireContext()), Context.MODE_PRIVATE)
					val gson = Gson()
					val json = sharedPref.getString("HOME_COMMERCIAL", "")!!
					val type = object : TypeToken<ArrayList<Section>>() {}.type
					var arr: ArrayList<Section> = ArrayList()
					try {
						arr = gson.fromJson(json, type)
					} catch (e: Exception) {
					}
					fragment.applySections(arr)
				}

				// Cached commercial classifications are shown at once and loading is dismissed;
				// without them the loading dialog is shown before loadHome runs.
				if (PrefUtils.getCommClassifications(fragment.requireContext()).size > 0) {
					if (!fragment.isGovernment) {
						fragment.showClassifications(PrefUtils.getCommClassifications(fragment.requireContext()))
					}

					try {
						fragment.dismissLoading()
					} catch (e: Exception) {
					}
				} else {
					try {
						fragment.loadingDialog.show()
					} catch (e: Exception) {
					}
				}

				// Commercial classifications are observed for the lifetime of the fragment's view
				// through HomeFragmentObserver with code 2, and loadHome runs after the cached
				// data is on screen.
				fragment.homeViewModel.getCommercialClassifications().observe(fragment.viewLifecycleOwner, HomeFragmentObserver(fragment, 2))
				fragment.loadHome()

				// The commercial mode hides the services list and shows both section lists.
				fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview_services).visibility = GONE
				fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview_sections).visibility = VISIBLE
				fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview_classification_sections).visibility = VISIBLE

				try {
					// A failure from the activity's static listener is ignored, so the remaining
					// steps of the switch still run.
					MainActivity.searchVisibilityListener.setNavigationTinted(false)
				} catch (e: Exception) {
				}

				// An open search is re-run only when the query has more than two characters, so
				// its results match the new mode; for example, abc is re-run but ab is not.
				if (fragment.requireView().findViewById<TextView>(R.id.textview_close_search).visibility == VISIBLE &&
					fragment.currentSearch.length > 2
				) {
					fragment.searchServices(fragment.currentSearch)
				}

				// The help button gets a red fill and a red tint.
				fragment.requireView().findViewById<AppCompatButton>(R.id.button_help).background =
					ContextCompat.getDrawable(fragment.requireContext(), R.drawable.rounded_red_fill)
				fragment.requireView().findViewById<AppCompatButton>(R.id.button_help).backgroundTintList =
					ContextCompat.getColorStateList(fragment.requireContext(), R.color.red)

				MainActivity.contactListener.updateSearchIcon(false)
			}
			2 -> {
				// The home layout comes back, while the search, help and contact-type panels are
				// hidden.
				fragment.requireView().findViewById<LinearLayout>(R.id.lin_home).visibility = VISIBLE
				fragment.requireView().findViewById<LinearLayout>(R.id.lin_search).visibility = GONE
				fragment.requireView().findViewById<AppCompatButton>(R.id.button_help).visibility = GONE
				fragment.requireView().findViewById<LinearLayout>(R.id.lin_contact_type).visibility = GONE
				// The field loses focus and is emptied, and currentSearch is reset, so a later
				// mode switch does not re-run the old query.
				fragment.requireView().findViewById<EditText>(R.id.edittext_search).clearFocus()
				fragment.requireView().findViewById<EditText>(R.id.edittext_search).setText("")
				fragment.currentSearch = ""
				fragment.hideKeyboard()
				// The results adapter may not be ready yet; errors are ignored so the remaining
				// reset steps still run.
				try {
					fragment.adapter.current.clear()
					fragment.adapter.notifyDataSetChanged()
				} catch (e: Exception) {
				}
				// The close-search control is hidden and isFiltered is cleared, which leaves no
				// trace of the closed search.
				fragment.requireView().findViewById<TextView>(R.id.textview_close_search).visibility = GONE
				fragment.isFiltered = false

				try {
					MainActivity.hideCircleListener.setSearchHidden(false)
				} catch (e: Exception) {
				}
			}
			3 -> {
				// The sheet receives the current mode under isGov and the typed query under text.
				val bundle = Bundle()
				bundle.putBoolean("isGov", fragment.isGovernment)
				bundle.putString("text", fragment.requireView().findViewById<EditText>(R.id.edittext_search).text.toString())
				val sheet = SearchSheetFragment()
				sheet.arguments = bundle
				sheet.show(fragment.parentFragmentManager, sheet.tag)
			}
			else -> {
				// Every action code other than 0 to 3 lands here and hides the announcement image
				// together with its close button.
				fragment.requireView().findViewById<ImageView>(R.id.imageview_close_ann).visibility = GONE
				fragment.requireView().findViewById<RoundedImageView>(R.id.imageview_announcment).visibility = GONE
			}
		}
	}
}
