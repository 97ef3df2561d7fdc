/*
 * Base for bottom-sheet dialogs that fixes their theme, opens them fully expanded and keeps an
 * ordered map of items for the life of the view. onCreateDialog builds a BottomSheetDialog with
 * the style from getTheme. onViewCreated registers ExpandOnLayout, which acts once on the first
 * layout pass. onActivityCreated finds the same design_bottom_sheet view and attaches a
 * FragmentSheetCallback to its behavior, logging rather than throwing if the dialog or sheet
 * cannot be found. onDestroyView empties items, so entries never outlive the view.
 */
package seltevio.watan.base

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import seltevio.watan.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.FragmentSheetCallback

open class BaseBottomSheetDialogFragment : Hilt_BaseBottomSheetDialogFragment() {
    /**
     * Final, so every subclass shares this style; onCreateDialog passes it straight to the dialog.
     */
    final override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), getTheme())
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.getViewTreeObserver().addOnGlobalLayoutListener(ExpandOnLayout(view, this))
    }

    /**
     * A LinkedHashMap keeps entries in insertion order, and the map is emptied in onDestroyView.
     */
    val items: LinkedHashMap<Any, Any> = LinkedHashMap<Any, Any>()
    /**
     * Open so a subclass can clear its own extra state here; it runs after the view is destroyed.
     */
    open fun clearItems() {
        items.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // If the dialog is not a BottomSheetDialog, the cast throws and the catch below only
            // logs it.
            val d: BottomSheetDialog = getDialog() as BottomSheetDialog
            val bottomSheet: FrameLayout? =
                d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet!!)
            // A new callback is built on each call, so the behavior's own contains() check only
            // prevents a duplicate if FragmentSheetCallback defines equality.
            behavior.addBottomSheetCallback(FragmentSheetCallback(this))
        } catch (error: Exception) {
            Log.e("error", error.message.toString())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearItems()
    }

    // Expands the sheet fully once the content has been laid out
    class ExpandOnLayout(
        private val view: View,
        private val fragment: BaseBottomSheetDialogFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed before doing anything else, so the expand runs once instead
            // of on every later layout pass.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // The !! on the next line throws if the fragment no longer has a dialog when layout
            // happens.
            val sheetDialog: BottomSheetDialog? = fragment.getDialog() as BottomSheetDialog?
            val bottomSheet: FrameLayout? =
                sheetDialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet!!)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            // With a peek height of 0, a collapsed sheet shows nothing rather than a visible
            // strip.
            behavior.setPeekHeight(0)
        }
    }
}
