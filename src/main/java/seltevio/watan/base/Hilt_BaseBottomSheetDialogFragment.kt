package seltevio.watan.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.lifecycle.ViewModelProvider
import unnamed.ViewModelFactory

/** Stands where Hilt's generated base of BaseBottomSheetDialogFragment would: it hands the fragment the app's view-model factory. */
abstract class Hilt_BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * A new factory is built on each read. requireActivity throws if the fragment is not attached.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(requireActivity().application)
}
