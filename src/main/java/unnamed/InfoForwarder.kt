package unnamed

class InfoForwarder(target: InfoTargetImpl) : InfoConsumer {
    val target: InfoTarget = target

    /**
     * Casts to Info; any other type throws ClassCastException.
     */
    override fun accept(value: Any?) {
        target.handle(value as Info)
    }
}
