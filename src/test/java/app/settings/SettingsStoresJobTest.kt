/*
 * Checks that AppSettings, CounterStore, SettingsStore and TimestampStore keep written values
 * across new instances, and that AdTiming reads what AppSettings writes. newInstances clears all
 * four singletons; it runs before each test and again mid-test, so later reads come from storage.
 */
package app.settings

import android.app.Application
import ads2.AdTiming
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsStoresJobTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun newInstances() {
        AppSettings.instance = null
        CounterStore.instance = null
        SettingsStore.instance = null
        TimestampStore.instance = null
    }

    @Test
    fun valuesWrittenAreReadBackByNewInstances() {
        val before = System.currentTimeMillis()
        // markStart stores the current time, read back below through AdTiming.getSplashShownTime.
        AppSettings.getInstance(app).markStart()
        CounterStore.getInstance(app).incrementCounter("shown")
        CounterStore.getInstance(app).incrementCounter("shown")
        CounterStore.getInstance(app).incrementCounter("failed")
        TimestampStore.getInstance(app).saveTimestampFor("splash")
        newInstances()
        // Stored times are compared with the clock read before writing, since the exact stored
        // millisecond is unknown.
        assertTrue(AdTiming.getSplashShownTime() >= before)
        // Counts after the restart: two increments of shown give 2, one of failed gives 1.
        assertEquals(listOf(2L, 1L), listOf("shown", "failed").map { CounterStore.getInstance(app).nextCount(it) })
        assertTrue(TimestampStore.getInstance(app).loadTimestampFor("splash") >= before)
        // setElapsed and readCount share one stored value.
        AppSettings.getInstance(app).setElapsed(42L)
        assertEquals(42L, AppSettings.getInstance(app).readCount())
    }

    @Test
    fun enabledFlagDefaultsOnAndSurvivesAValueOfAnotherTypeUnderItsKey() {
        assertTrue(AdTiming.isCacheValid())
        // Turned off, then restarted: false must come from storage.
        SettingsStore.getInstance(app).setEnabled(false)
        newInstances()
        assertFalse(SettingsStore.getInstance(app).isEnabled)
        // The hidden keys all read as "": the interstitial time lands on the flag's key, which then reads as its default.
        val before = System.currentTimeMillis()
        AppSettings.getInstance(app).markTime()
        assertTrue(AdTiming.getInterstitialShownTime() >= before)
        assertTrue(SettingsStore.getInstance(app).isEnabled)
    }
}
