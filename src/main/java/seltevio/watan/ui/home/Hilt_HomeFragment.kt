package seltevio.watan.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import unnamed.ViewModelFactory

/** Stands where Hilt's generated base of HomeFragment would: it hands the fragment the app's view-model factory. */
abstract class Hilt_HomeFragment : Fragment() {
    /**
     * Builds a fresh factory on each read. It is valid only while the fragment is attached.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(requireActivity().application)
}
