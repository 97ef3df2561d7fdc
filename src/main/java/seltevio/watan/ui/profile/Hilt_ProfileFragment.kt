package seltevio.watan.ui.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import unnamed.ViewModelFactory

/** Stands where Hilt's generated base of ProfileFragment would: it hands the fragment the app's view-model factory. */
abstract class Hilt_ProfileFragment : Fragment() {
    /**
     * A new factory on each read. requireActivity throws when the fragment is not attached.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(requireActivity().application)
}
