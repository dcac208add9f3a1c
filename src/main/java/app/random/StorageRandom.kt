/*
 * Gives each thread its own java.util.Random, created on that thread's first get.
 */
package app.random

import java.util.Random

internal class StorageRandom: BaseRandom() {
    override val random: Random
        get() = implStorage.get()

    private val implStorage = RandomStorage()

    private class RandomStorage: ThreadLocal<Random>() {
        override fun initialValue() = Random()
    }
}
