/*
 * Checks OmidConfig, the remote-config singleton: its defaults when no config has been applied,
 * and that applyConfig with a JSON string posts one CFG_CHANGE ConfigEvent on the EventBus,
 * changes the typed getters and is read back by a newly built instance. Each test first drains the
 * main looper and clears the cached instance, so getInstance builds a new object.
 */
package app.omid.session

import android.app.Application
import android.os.Looper
import events.Event
import events.EventBus
import events.EventListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigJobTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun newStart() {
        // Runs work still posted by an earlier test while the old instance exists, not after the
        // reset.
        shadowOf(Looper.getMainLooper()).idle()
        OmidConfig.instance = null
    }

    @Test
    fun withoutConfigAdsAreAllowedAndWaitsAreShort() {
        val config = OmidConfig.getInstance(app)
        assertTrue(config.isAdEnabled && config.isInterstitialAllowed && config.isSplashAllowed)
        assertEquals(listOf(10L, 10L, 5L),
            listOf(config.splashInterval, config.interstitialInterval, config.splashTimeoutSeconds))
        assertEquals(100L, config.longP)
        assertEquals(0L, config.longV0)
        assertNull(config.arrayO)
    }

    @Test
    fun appliedConfigIsAnnouncedReadBackAndKeptForTheNextStart() {
        val events = mutableListOf<Event>()
        // Subscribed only to ConfigEvent, so single() below sees just this apply.
        EventBus.register(EventListener { events.add(it) }, listOf(ConfigEvent::class.java))
        OmidConfig.getInstance(app).applyConfig(
            """{"ad_enabled":0,"splash_timeout":3,"interstitial_interval":60,"name":"x","units":[1,2]}""")
        // The event is only seen once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConfigEvent.Type.CFG_CHANGE, (events.single() as ConfigEvent).type)

        // The next instance must get these values from storage, not from the old object.
        OmidConfig.instance = null
        val config = OmidConfig.getInstance(app)
        // Text that is not JSON is applied; the checks below show the stored values stay as they
        // were.
        config.applyConfig("not json")
        assertFalse(config.isAdEnabled)
        // Keys left out of the config keep their defaults: splash still allowed, splash interval
        // still 10.
        assertTrue(config.isSplashAllowed)
        assertEquals(listOf(10L, 60L, 3L),
            listOf(config.splashInterval, config.interstitialInterval, config.splashTimeoutSeconds))
        assertEquals("x", config.getString("name", "none"))
        assertEquals("none", config.getString("other", "none"))
        assertEquals(2, config.getJsonArray("units").length())
    }
}
