package unnamed

/**
 * Observes the visit a service card sends (GET services/{id}); the answer is not shown, observing
 * it is what sends the request.
 */
class VisitResultObserver(val kind: Int) : Callback
