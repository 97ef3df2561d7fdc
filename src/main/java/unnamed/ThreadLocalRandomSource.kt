/*
 * Gives Kotlin's Random a ThreadLocalRandom source, fetched again on each impl access, so each
 * thread uses its own generator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package unnamed

import kotlin.random.AbstractPlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource: AbstractPlatformRandom() {
    override val impl: Random
        get() = ThreadLocalRandom.current()
}
