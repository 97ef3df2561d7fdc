package unnamed

import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * For a reported child fragment whose tag is still in the owner's
 * [ChildFragmentOwner.childTags], drops that tag and hands the owner's
 * observer to the child fragment's lifecycle.
 *
 * @param owner Holder of the pending tags and the observer.
 */
class ChildFragmentDetachObserver(@JvmField val owner: ChildFragmentOwner) : FragmentOnAttachListener {
	override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
		val tag = fragment.tag

		// remove returns false for a null tag or one already taken, so the observer is handed over
		// at most once per pending tag.
		if (owner.childTags.remove(tag)) {
			fragment.lifecycle.addObserver(owner.observer)
		}
	}
}
