package seltevio.watan.ui.search_sheet

import seltevio.watan.base.BaseBottomSheetDialogFragment

/** Stands where Hilt's generated base of SearchSheetFragment would; the sheet base already hands on the factory. */
abstract class Hilt_SearchSheetFragment : BaseBottomSheetDialogFragment()
