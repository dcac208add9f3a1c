/*
 * Reads ThreadLocalRandom.current() on each access, so each calling thread gets its own generator.
 */
package app.random.concurrent

import app.random.BaseRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ConcurrentRandom: BaseRandom() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
