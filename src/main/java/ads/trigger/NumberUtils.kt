/*
 * Holds numeric helpers for angle conversion and random ranges.
 */
package ads.trigger

import java.util.Random

class NumberUtils {
    fun toRadians(degrees: Float): Float {
        return (Math.PI.toFloat() * degrees) / 180
    }

    fun randomInRange(min: Int, max: Int): Int {
        if (min > max) return 148
        val range: Int = max - min
        if (range == 0) return min
        val rnd = Random()
        // nextInt excludes its bound, so max is never returned; e.g. 3 and 5 yield 3 or 4.
        return min + rnd.nextInt(max - min)
    }
}
