/*
 * Checks the ad code through its outcomes: the AdCache slots, the show flags on cached ads and
 * pending results, the views and broadcasts the app records, and the completion of each
 * AdCallback. Most tests call start, which applies a JSON config unless it is null and then idles
 * the main looper so the app's start-up work runs. cleanState runs around every test so that no
 * config, cache or queue carries over from one test to the next. The banner test shows that a
 * loaded ad reaches its container only after the looper runs, which is why the tests idle it after
 * loading.
 */
package ads

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ads.trigger.AdCache
import ads2.AdState
import ads2.BannerAds
import ads2.InterstitialAds
import ads2.SplashAds
import app.ads.AdSelector
import app.ads.BannerAdLoader
import app.ads.InterstitialLoader2
import app.ads.SplashAdLoader
import app.ads.NativeAdLoader
import app.ads.NativeAdLoader2
import app.ads2.BaseAdController
import app.ads2.DeviceUtils
import app.ads2.NativeAdManager
import app.lifecycle.ActivityLifecycleTracker
import app.omid.session.OmidConfig
import app.settings.AppSettings
import app.share.AdCallback
import app.util.AdBanner
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.selvelix.workout.fit.home.AppSingletons
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.ui.signin.SignInActivity
import com.selvelix.workout.fit.home.ui.splash.SplashActivity
import com.selvelix.workout.fit.home.ui.workout.WorkoutTestSupport
import com.selvelix.workout.fit.home.ui.workout.breakout.BreakOutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The ad pipeline as the app drives it, against the ad SDK stand-ins: with an ad config that gives an AdMob unit
 * (placement and field names are hidden strings, so they read as ""), and with none.
 */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {
    /**
     * A getter, so every use reads the application Robolectric created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as VApp
    /**
     * idle on this shadow runs every task already due on the main looper, without moving its
     * clock.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Robolectric keeps static state between tests: each starts (and leaves) with no ad config, unit table, ad
     * cached or parked, or load chain left running.
     */
    @Before
    @After
    fun cleanState() {
        AppSingletons.reset()
        OmidConfig.instance = null
        AppSettings.instance = null
        AdSelector.adsByKey.clear()
        // takeParked removes any parked ad, and its return value is dropped, so each slot ends up
        // with neither a cached ad nor a parked one.
        AdCache.AdSlot.values().forEach { AdCache.clear(it); AdCache.takeParked(it) }
        listOf(BannerAdLoader.providers, NativeAdLoader.providers, InterstitialLoader2.adQueue,
            NativeAdLoader2.adQueue, SplashAdLoader.networkQueue).forEach { it.clear() }
        // No screen is current, so loaders that need an activity find none until a test sets one
        // up.
        ActivityLifecycleTracker.setCurrentActivity(null)
    }

    /** Applies the config, then lets the app start (VApp posts AppInitializer.start) and the config event run. */
    private fun start(config: String? = UNITS) {
        if (config != null) OmidConfig.getInstance(app).applyConfig(config)
        looper.idle()
    }

    /**
     * Polls up to 1500 times, 20 ms apart, for at most about 30 s. Each round idles the looper so
     * that results posted from background work get through. On timeout it returns false instead of
     * throwing, and the caller's assertTrue reports it.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        repeat(1500) {
            looper.idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /**
     * True when this view is a TextView with exactly this text, or a group with such a view
     * anywhere below it.
     */
    private fun View.shows(text: String): Boolean =
        this is TextView && this.text.toString() == text ||
            this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) }

    @Test
    fun startLoadsTheUnitTableAndTheGatesFollowTheConfig() {
        start()
        assertTrue(app.hadInited())
        // With UNITS applied, selecting for the empty placement and admob gives an entry whose id
        // is admob.
        assertEquals("admob", AdSelector.selectAd("", "admob").id)
        assertTrue(AdState.canShowNative() && AdState.canShowInterstitial())
        assertTrue(SplashAds.canShowSplash(false))

        // A second start applies its config over the first. With both flags at 0, the native,
        // interstitial and splash gates all close.
        start("""{"splash_allowed":0,"interstitial_allowed":0}""")
        assertFalse(AdState.canShowNative() || AdState.canShowInterstitial())
        assertFalse(SplashAds.canShowSplash(false))

        // native ads follow the native gate, not the interstitial one
        start("""{"interstitial_allowed":0}""")
        // The key that closes NativeAds' gate is splash_allowed; interstitial_allowed alone leaves
        // it open.
        assertTrue(ads2.NativeAds.canShowNative())
        start("""{"splash_allowed":0}""")
        assertFalse(ads2.NativeAds.canShowNative())
    }

    @Test
    fun splashAdIsLoadedIntoTheSlotCacheAndShownOverTheSplash() {
        start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // First the splash ad must reach its slot, then the splash must finish.
        assertTrue(waitFor { AdCache.isCacheValid(AdCache.AdSlot.AD_TRIG_SPLASH) })
        assertTrue(waitFor { splash.isFinishing })
        looper.idle()
        // After showing, the ad records the splash as its screen, the pending result is marked
        // shown, and the slot is empty again.
        assertSame(splash, SplashAdShower.appOpenAd.shownIn)
        assertTrue(SplashAds.pendingResult.isShown)
        assertFalse(AdCache.isCacheValid(AdCache.AdSlot.AD_TRIG_SPLASH))
        // The screen the splash starts next is sign-in.
        assertEquals(SignInActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun nativeAdGoesIntoTheRestScreensWrapperWhichTurnsVisibleAndIsAnnounced() {
        start()
        val intent = Intent(app, BreakOutActivity::class.java)
            .putExtra("Bundle", Bundle().apply { putParcelable("Action", VApp.planSparseArray.get(1).actions[0]) })
        val rest = Robolectric.buildActivity(BreakOutActivity::class.java, WorkoutTestSupport.delivered(intent)).setup().get()
        // the layout has the wrapper gone; the ad answers while the screen starts
        val wrapper = rest.findViewById<FrameLayout>(R.id.adWrapper)
        assertEquals(View.VISIBLE, wrapper.visibility)
        assertTrue(wrapper.getChildAt(0).findViewById<View>(R.id.adRoot) is UnifiedNativeAdView)
        assertTrue(wrapper.shows("Ad"))
        // The announcement is a broadcast addressed to the app's own package.
        assertTrue(shadowOf(app).broadcastIntents.any { it.`package` == app.packageName })
    }

    @Test
    fun screenExitShowsALoadedInterstitialThenLoadsTheNext() {
        start()
        // The first release only loads an interstitial into its slot, without showing it.
        AdBanner.releaseAd()
        looper.idle()
        val first = AdCache.get(AdCache.AdSlot.AD_TRIG_INTERSTITIAL) as InterstitialAd
        assertFalse(first.isShown)

        AdBanner.releaseAd()
        looper.idle()
        assertTrue(first.isShown)
        assertTrue(InterstitialAds.pendingResult.isShown)
        val next = AdCache.get(AdCache.AdSlot.AD_TRIG_INTERSTITIAL) as InterstitialAd
        // A different object is now cached, so showing the first ad also started the next load.
        assertFalse(next === first)

        // the next one waits for the interval (10 s without a config value)
        AdBanner.releaseAd()
        looper.idle()
        assertFalse(next.isShown)
    }

    @Test
    fun bannerIsLoadedAndPutIntoItsContainer() {
        start()
        val container = FrameLayout(app)
        val request = AdCallback().setContainer(container)
        BannerAds.loadBanner(request)
        BannerAds.showBanner(request)
        // Nothing is added synchronously; the banner reaches its container only when the looper
        // runs.
        assertEquals(0, container.childCount)
        looper.idle()
        assertTrue(container.getChildAt(0) is AdView)
        assertTrue(container.shows("Ad"))
        assertTrue(request.isCompleted)
    }

    @Test
    fun everyScreenBecomesTheActivityTheMaxLoaderUses() {
        // The order and units send interstitials for the empty placement to MAX.
        start("""{"ad_order":{"":["max"]},"ad_units":{"":[{"":"max"}]}}""")
        val screen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // Setting up the activity is enough for it to become the tracker's current activity, which
        // the MAX load then uses.
        assertSame(screen, ActivityLifecycleTracker.getCurrentActivity())
        InterstitialAds.loadInterstitial(AdCallback())
        looper.idle()
        assertTrue(AdCache.get(AdCache.AdSlot.AD_TRIG_INTERSTITIAL) is MaxInterstitialAd)
    }

    @Test
    fun withoutAnAdConfigEveryLoadFailsAndTheAppGoesOn() {
        // With no config, every load fails, yet each request still completes, the wrapper stays
        // gone and no slot holds a valid ad.
        start(null)
        val wrapper = FrameLayout(app).apply { visibility = View.GONE }
        AdBanner.loadAd(wrapper)
        AdBanner.releaseAd()
        val requests = listOf(AdCallback(), AdCallback(), AdCallback())
        SplashAds.loadSplash(requests[0])
        InterstitialAds.loadInterstitial(requests[1])
        BannerAds.loadBanner(requests[2])
        looper.idle()
        assertEquals(View.GONE, wrapper.visibility)
        assertTrue(requests.all { it.isCompleted })
        assertTrue(AdCache.AdSlot.values().none { AdCache.isCacheValid(it) })
    }

    @Test
    fun aNetworkWithoutAUnitOrAnActivityHandsOnToTheNext() {
        // facebook and admost have no unit; max has a unit but no current activity, since
        // cleanState cleared it; nonsense is unknown. Each load must pass down the order until it
        // reaches admob.
        start("""{"ad_order":{"":["facebook","admost","max","nonsense","admob"]},"ad_units":{"":[{"":"max"},{"":"admob"}]}}""")
        InterstitialAds.loadInterstitial(AdCallback())
        // the banner loader has no AdMost code, the native one no MAX code: those hand on too
        BannerAds.loadBanner(AdCallback())
        ads2.NativeAds.loadNative(AdCallback())
        looper.idle()
        assertTrue(AdCache.get(AdCache.AdSlot.AD_TRIG_INTERSTITIAL) is InterstitialAd)
        assertTrue(AdCache.get(AdCache.AdSlot.AD_TRIG_BANNER) is AdView)
        assertTrue(AdCache.isCacheValid(AdCache.AdSlot.AD_TRIG_NATIVE))
    }

    @Test
    fun aLoaderLeftWithNoNetworkEndsItsLoadInAFailure() {
        // the splash, banner and native loaders drop the native-only networks
        start("""{"ad_order":{"":["mopubnative"]},"ad_units":{"":[{"":"admob"}]}}""")
        // Every request completes even though its loader has no network left to try.
        val requests = listOf(AdCallback(), AdCallback(), AdCallback())
        SplashAds.loadSplash(requests[0])
        BannerAds.loadBanner(requests[1])
        ads2.NativeAds.loadNative(requests[2])
        looper.idle()
        assertTrue(requests.all { it.isCompleted })
    }

    @Test
    fun onlyAWholeRealDateIsValid() {
        val utils = DeviceUtils()
        // 2024 is a leap year, so 29 February passes. 30 February fails, and so does a valid date
        // followed by extra text.
        assertTrue(utils.isValidDate("2024-02-29", "yyyy-MM-dd"))
        assertFalse(utils.isValidDate("2024-02-30", "yyyy-MM-dd"))
        assertFalse(utils.isValidDate("2024-02-29 extra", "yyyy-MM-dd"))
    }

    @Test
    fun aLoadRequestForACachedAdIsAnsweredFromTheCache() {
        start()
        SplashAds.loadSplash(AdCallback())
        looper.idle()
        // The first load fills the slot. A second load while that ad is valid keeps the same ad
        // and leaves the new request uncompleted.
        val cached = AdCache.get(AdCache.AdSlot.AD_TRIG_SPLASH)
        val again = AdCallback()
        SplashAds.loadSplash(again)
        looper.idle()
        assertSame(cached, AdCache.get(AdCache.AdSlot.AD_TRIG_SPLASH))
        assertFalse(again.isCompleted)
    }

    @Test
    fun aWaitingShowRequestIsServedOnceAndTheNextAdIsCached() {
        start()
        var shown = 0
        val container = FrameLayout(app)
        // The override counts how many times the waiting request is served. It is served once, and
        // the ad it takes leaves the slot empty.
        NativeAdManager.loadAndShowNative(object : BaseAdController() {
            override fun loadAd() {
                shown++
            }
        }, container)
        looper.idle()
        assertEquals(1, shown)
        assertNull(AdCache.get(AdCache.AdSlot.AD_TRIG_NATIVE))
        // A later load fills the slot again without serving the earlier request a second time.
        ads2.NativeAds.loadNative(AdCallback())
        looper.idle()
        assertTrue(AdCache.isCacheValid(AdCache.AdSlot.AD_TRIG_NATIVE))
        assertEquals(1, shown)
    }

    @Test
    fun withoutANetworkNoAdIsRequested() {
        start()
        // With no active network, the splash and interstitial gates close, and a banner load
        // neither completes nor caches anything.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertFalse(SplashAds.canShowSplash(false) || InterstitialAds.canShowInterstitial(false))
        val request = AdCallback()
        BannerAds.loadBanner(request)
        looper.idle()
        assertFalse(request.isCompleted)
        assertNull(AdCache.get(AdCache.AdSlot.AD_TRIG_BANNER))
    }

    companion object {
        /** One AdMob unit for the placement "" (network, id and extra all read the one hidden field name ""). */
        const val UNITS = """{"ad_units":{"":[{"":"admob"}]}}"""
    }
}
