package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialog

/** The bottom sheet's dialog under the name the sheet base uses. */
typealias SheetDialog = BottomSheetDialog
