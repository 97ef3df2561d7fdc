package unnamed

import androidx.lifecycle.ViewModel

/** Base of the app's view models; [ViewModelFactory] builds them. */
open class BaseViewModel : ViewModel()
