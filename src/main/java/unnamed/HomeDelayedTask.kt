package unnamed

/** Posted by the home tab a second after its view is made; it has nothing left to do. */
class HomeDelayedTask : Runnable {
    /**
     * Running this has no effect, so posting or cancelling it changes nothing.
     */
    override fun run() {}
}
