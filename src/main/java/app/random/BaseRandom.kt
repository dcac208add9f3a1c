/*
 * Supplies nextInt by delegating to whatever java.util.Random the subclass exposes.
 */
package app.random

import java.util.Random

internal abstract class BaseRandom: RandomSource() {
    abstract val random: Random

    override fun nextInt(): Int = random.nextInt()
}
