package unnamed

// a result that carries the exception it failed with
internal class FailedResult<T : Any>(val finalException: Throwable) : Outcome<T>(Outcome.Closed(finalException))
