/*
 * Reports one event through the application's reportEvent and passes when a log line under the FA
 * tag, captured by ShadowLog, names that event.
 */
package app.telemetry

import com.selvelix.workout.fit.home.VApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsJobTest {
    @Test
    fun appEventReachesFirebaseAnalytics() {
        (RuntimeEnvironment.getApplication() as VApp).reportEvent("candraw_test")
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("name=candraw_test") })
    }
}
