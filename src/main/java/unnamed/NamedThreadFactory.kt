/*
 * ThreadFactory that gives every thread it creates the same fixed name and the configured daemon
 * flag.
 */
package unnamed

import java.util.concurrent.ThreadFactory

internal class NamedThreadFactory(
        private val name: String,
        private val daemon: Boolean
) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, name).apply {
            isDaemon = daemon
        }
    }
}
