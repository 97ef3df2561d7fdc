package unnamed

import seltevio.watan.model.Interest

/**
 * The government interests list's listener (DispatchingCallback kind 3 hands it to InterestAdapter);
 * the ticks themselves are written into each Interest by InterestCheckListener.
 */
class GovInterestSelectionHandler : InterestAdapter.InterestSelectionListener {
    /**
     * Both callbacks do nothing. The adapter only needs a receiver, and the ticks live in the
     * Interest objects.
     */
    override fun onInterestsChanged(interests: ArrayList<Interest>) {}

    override fun onInterestClicked(interest: Interest) {}
}
