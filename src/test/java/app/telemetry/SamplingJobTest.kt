/*
 * Checks SamplingHelper.reportAsync, which queues nothing on the main looper under the defaults
 * but, once a config of 100 is applied, queues work that holds the main thread at least 100 ms;
 * also rollPercent at 0, 99 and 100, and one worked value each for adjustColor and roundDown.
 */
package app.telemetry

import android.graphics.Color
import android.os.Looper
import app.omid.session.OmidConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SamplingJobTest {
    @Before
    fun newConfig() {
        shadowOf(Looper.getMainLooper()).idle()
        OmidConfig.instance = null
    }

    @Test
    fun adShownStallsTheMainThreadForTheConfiguredTimeOnlyWhenSampled() {
        SamplingHelper.reportAsync()
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)

        // The hidden keys all read as "": the percentage and both interval bounds are 100.
        OmidConfig.getInstance(RuntimeEnvironment.getApplication()).applyConfig("""{"":100}""")
        shadowOf(Looper.getMainLooper()).idle()
        SamplingHelper.reportAsync()
        val start = System.nanoTime()
        shadowOf(Looper.getMainLooper()).idle()
        // 100_000_000 ns is 100 ms, measured in real time across the looper run.
        assertTrue(System.nanoTime() - start >= 100_000_000L)
    }

    @Test
    fun rollPercentPassesThatShareOfRolls() {
        assertFalse(SamplingHelper.rollPercent(0))
        assertTrue((1..2000).all { SamplingHelper.rollPercent(100) })
        // All 2000 rolls at 99 pass only with chance 0.99^2000, about 2e-9.
        assertFalse((1..2000).all { SamplingHelper.rollPercent(99) })
    }

    /**
     * Halfway to white is c + (255 − c) × 0.5 rounded down: 0 gives 127, 100 gives 177, 200 gives
     * 227.
     */
    @Test
    fun adjustColorMixesEachChannelHalfwayToWhite() {
        // HSV value 200/255: neither zero nor one
        assertEquals(Color.rgb(127, 177, 227), AppUtils().adjustColor(Color.rgb(0, 100, 200), 0.5f))
    }

    @Test
    fun roundDownFloorsANegativeFraction() {
        // Flooring −1.5 gives −2; truncation toward zero would give −1.
        assertEquals(-2, NumberUtils().roundDown(-1.5f))
    }
}
