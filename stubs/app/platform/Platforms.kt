/**
 * Stand-in for the Kotlin standard library's platform implementations (kotlin.internal.IMPLEMENTATIONS, internal
 * there) under the name app.random uses: the default random source is the standard library's Random.Default.
 */
package app.platform

import app.random.RandomSource
import kotlin.random.Random

object Platforms {
    val defaultRandomProvider get() = this

    fun defaultRandom(): RandomSource = object : RandomSource() {
        override fun nextInt(): Int = Random.nextInt()
    }
}
