package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Each read returns the calling thread's generator, so instances need no locking across threads.
 */
class ThreadLocalRandomSource: RandomSource() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
