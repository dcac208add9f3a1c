/*
 * Declares a minimal random source with one nextInt method; its companion delegates to the
 * platform default and serializes as a singleton.
 */
package app.random

import app.platform.Platforms
import java.io.Serializable

@SinceKotlin("1.3")
abstract class RandomSource {

    abstract fun nextInt(): Int

    /**
     * Shared instance that delegates to the platform's default random source and
     * serializes as a singleton.
     */
    companion object SerializedRandom: RandomSource(), Serializable {
        private val default: RandomSource = Platforms.defaultRandomProvider.defaultRandom()

        @Suppress("MemberVisibilityCanPrivate")
        object SerializedSingleton: Serializable {
            const val serialVersionUID = 0L

            private fun readResolve(): Any = RandomSource.SerializedRandom
        }

        /**
         * Serialization writes SerializedSingleton instead, and its readResolve hands back the
         * companion, so deserializing never creates a second instance.
         */
        private fun writeReplace(): Any = SerializedSingleton

        override fun nextInt(): Int {
            return default.nextInt()
        }
    }
}
