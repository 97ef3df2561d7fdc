package unnamed

import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Closes the sheet's fragment once the sheet is hidden or collapsed (its peek height is 0). */
class FragmentSheetCallback(val fragment: DialogFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Only these two settled states close the fragment. Expanded, dragging and settling leave
        // it open.
        if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) fragment.dismiss()
    }

    /**
     * Slide progress is not needed; only the settled state matters.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
