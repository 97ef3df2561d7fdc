package unnamed

import androidx.lifecycle.LifecycleObserver

/** What ChildFragmentDetachObserver needs of navigation's DialogFragmentNavigator (served, but with these members private). */
interface ChildFragmentOwner {
    /** Tags of restored child fragments still waiting to attach. */
    val childTags: MutableSet<String?>
    /**
     * The owner's lifecycle observer, exposed next to childTags for ChildFragmentDetachObserver.
     */
    val observer: LifecycleObserver
}
