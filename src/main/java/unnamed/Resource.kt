package unnamed

import seltevio.watan.base.Status

/** The Status of a [Resource] under the name the files of this package use. */
typealias Status = seltevio.watan.base.Status

/**
 * The state of one request as the view models emit it: its status, the body on success and the
 * message on error.
 */
data class Resource<out T>(val status: Status, val data: T? = null, val message: String? = null) {
    /**
     * Only an alias of message, so it is null except on error.
     */
    val error: String? get() = message

    companion object {
        /**
         * success and loading never carry a message.
         */
        fun <T> success(data: T?) = Resource(Status.SUCCESS, data, null)
        /**
         * message is required on error. data may still be passed along with it.
         */
        fun <T> error(data: T?, message: String) = Resource(Status.ERROR, data, message)
        fun <T> loading(data: T?) = Resource(Status.LOADING, data, null)
    }
}
