package unnamed

import seltevio.watan.model.Interest

/**
 * The commercial interests list's listener (DispatchingCallback kind 3 hands it to InterestAdapter2);
 * the ticks themselves are written into each Interest by the adapter.
 */
class InterestSelectionHandler : InterestAdapter2.InterestListener {
    /**
     * No state is kept, so one instance can serve any number of lists.
     */
    override fun onInterestClicked(interest: Interest) {}

    override fun onInterestsReplaced(interests: ArrayList<Interest>) {}
}
