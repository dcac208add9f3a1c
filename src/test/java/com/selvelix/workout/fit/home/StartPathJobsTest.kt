/*
 * Drives real activities through the app's start path: start-up work, the splash timeout and its
 * cached-ad shortcut, the sign-in card's timer and skip, and the main screen's drawer menu, back
 * steps, rating prompt and exit countdown. Two clocks are in play: waitFor runs the main looper
 * and sleeps in real time so the app's own threads can finish, while advance moves Robolectric's
 * paused clock in 16 ms frames so animations and delayed posts fire in a known order. Each test
 * resets the data singletons and pauses the Choreographer before any screen is built.
 */
package com.selvelix.workout.fit.home

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import ads.trigger.AdCache
import com.dinuscxj.progressbar.CircleProgressBar
import app.bootstrap.SdkBootstrap
import app.omid.session.OmidConfig
import com.selvelix.workout.fit.home.ui.permission.PermissionFragment
import com.selvelix.workout.fit.home.ui.rating.RatingFragment
import com.selvelix.workout.fit.home.ui.signin.SignInActivity
import com.selvelix.workout.fit.home.ui.splash.SplashActivity
import com.selvelix.workout.fit.home.ui.workout.WorkoutFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration
import java.util.Calendar

/** The start path as Android runs it: launch, splash, daily sign-in card, main screen with its menu, back and exit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class StartPathJobsTest {
    private val app get() = RuntimeEnvironment.getApplication() as VApp
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun reset() {
        AppSingletons.reset()
        // frames (animations) run only as the test advances the clock, as on a device
        ShadowChoreographer.setPaused(true)
    }

    /** Runs the main looper's due work and gives the app's own threads real time, until [done] or [millis] pass. */
    private fun waitFor(millis: Long, done: () -> Boolean): Boolean {
        // Wall-clock deadline, not the looper's clock: background threads only progress in real
        // time.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // With the clock paused, idle runs only work already due; it does not move time
            // forward.
            looper.idle()
            if (done()) return true
            // A short real sleep lets the app's other threads progress between checks.
            Thread.sleep(20)
        }
        // One last check after the deadline, so work that finished during the final sleep still
        // counts.
        return done()
    }

    /**
     * Lets [millis] of the app's time pass frame by frame (16 ms), as on a device, until [done]; with [screen], each
     * frame is drawn too (a sliding drawer moves as it draws).
     */
    private fun advance(millis: Long, screen: Activity? = null, done: () -> Boolean = { false }): Boolean {
        val decor = screen?.window?.decorView
        // One full-screen bitmap is reused for every frame; the decor view must already be laid
        // out with a non-zero size, or createBitmap throws.
        val canvas = decor?.let { Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)) }
        // Only whole frames run: millis / 16, rounded down.
        repeat((millis / 16).toInt()) {
            // done is checked before each frame, so advance stops and returns true as soon as it
            // holds.
            if (done()) return true
            // Moves the paused clock 16 ms and runs what became due, Choreographer frames
            // included.
            looper.idleFor(Duration.ofMillis(16))
            canvas?.let { decor.draw(it) }
        }
        return done()
    }

    /**
     * The manifest's launcher activity; !! fails the test if the package declares none.
     */
    private fun launcherIntent() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Test
    fun launchReadsThePlansStartsTheSdksAndUnpacksTheGifs() {
        // Cleared so the wait below needs the unpacking to finish within this test.
        VApp.hasGif = false
        // 28 training configs and plan keys 1 through 10, read during application start.
        assertEquals(28, VApp.trainingConfigMap.size)
        assertEquals((1..10).toList(), (0 until VApp.planSparseArray.size()).map { VApp.planSparseArray.keyAt(it) })
        // Start-up hands the application and a foreground notification built on view_notification
        // to SdkBootstrap.
        assertSame(app, SdkBootstrap.application)
        assertEquals(R.layout.view_notification, SdkBootstrap.foregroundConfig!!.notification.contentView.layoutId)
        // the launcher intent starts the one splash; the application itself opens no screen
        assertEquals(SplashActivity::class.java.name, launcherIntent().component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
        // The app's start-up and unpacking finish off the main thread, so this waits in real time,
        // up to 30 s.
        assertTrue(waitFor(30_000) { app.hadInited() && VApp.hasGif })
        val gifs = File(app.externalCacheDir, "realGif").listFiles()!!
        assertEquals(28, gifs.size)
        // Each unpacked file must begin with the 6-byte GIF89a header.
        assertTrue(gifs.all { it.readBytes().copyOf(6).contentEquals("GIF89a".toByteArray()) })
    }

    @Test
    fun splashShowsItsBackgroundAndOpensTheSignInCardAfterTheTimeout() {
        // Config seconds to milliseconds: 5 s gives 5_000.
        val timeout = OmidConfig.getInstance(app).getSplashTimeoutSeconds() * 1000
        val started = System.currentTimeMillis()
        // setup takes the splash through create, start, resume and makes it visible.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
        assertNotNull(splash.findViewById<ImageView>(R.id.bgView).drawable)
        // The check on real elapsed time below shows the timeout runs in real time; waitFor allows
        // it 20 s of slack.
        assertTrue(waitFor(timeout + 20_000) { splash.isFinishing })
        assertTrue(System.currentTimeMillis() - started >= timeout)
        // The splash hands over to the sign-in card, not straight to the main screen.
        assertEquals(SignInActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashLeavesAtOnceWhenASplashAdIsCached() {
        // Any value cached in the splash slot makes the splash leave within 4 s instead of waiting
        // out its timeout.
        AdCache.put(AdCache.AdSlot.AD_TRIG_SPLASH, Any())
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
            assertTrue(waitFor(4_000) { splash.isFinishing })
            assertEquals(SignInActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        } finally {
            // The cache is static state shared across tests; clearing it in finally keeps later
            // tests on the timeout path.
            AdCache.clear(AdCache.AdSlot.AD_TRIG_SPLASH)
        }
    }

    @Test
    fun signInCardShowsTodayIgnoresBackAndOpensTheMainScreenAfter3300ms() {
        val card = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val today = Calendar.getInstance()
        // Expected image and text are picked by today's weekday, so the test holds on whichever
        // day it runs.
        val (image, text) = mapOf(
            Calendar.MONDAY to (R.drawable.sign_status_mon to R.string.sign_text_mon),
            Calendar.TUESDAY to (R.drawable.sign_status_tue to R.string.sign_text_tue),
            Calendar.WEDNESDAY to (R.drawable.sign_status_wed to R.string.sign_text_wed),
            Calendar.THURSDAY to (R.drawable.sign_status_thu to R.string.sign_text_thu),
            Calendar.FRIDAY to (R.drawable.sign_status_fri to R.string.sign_text_fri),
            Calendar.SATURDAY to (R.drawable.sign_status_sat to R.string.sign_text_sat),
            Calendar.SUNDAY to (R.drawable.sign_status_sun to R.string.sign_text_sun)
        ).getValue(today[Calendar.DAY_OF_WEEK])
        assertEquals(image, shadowOf(card.findViewById<ImageView>(R.id.flSign).drawable).createdFromResId)
        assertEquals(card.getString(text), card.findViewById<TextView>(R.id.tvText).text.toString())
        assertEquals(today[Calendar.DAY_OF_MONTH].toString(), card.findViewById<TextView>(R.id.tvDayOfMonth).text.toString())
        // Calendar.MONTH counts from zero, matching index 0 of custom_months for the first month.
        val month = card.resources.getStringArray(R.array.custom_months)[today[Calendar.MONTH]]
        assertEquals("$month.${today[Calendar.YEAR]}", card.findViewById<TextView>(R.id.tvDate).text.toString())

        // Back is pressed first: the card must ignore it and start nothing until its timer ends.
        card.onBackPressed()
        // 3_100 ms is 193 frames, 3_088 ms of app time, still short of 3_300 ms.
        advance(3_100)
        assertFalse(card.isFinishing)
        assertNull(shadowOf(card).nextStartedActivity)
        // Up to 31 more frames (496 ms) pass 3_300 ms, reaching at most 3_584 ms in all; the card
        // finishes and starts MainActivity.
        assertTrue(advance(500) { card.isFinishing })
        assertEquals(MainActivity::class.java.name, shadowOf(card).nextStartedActivity.component!!.className)
    }

    @Test
    fun signInSkipOpensTheMainScreenOnce() {
        val card = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // Skip starts MainActivity at once; the card's timer must not start it a second time.
        card.findViewById<View>(R.id.tvSkip).performClick()
        advance(100)
        assertEquals(MainActivity::class.java.name, shadowOf(card).nextStartedActivity.component!!.className)
        // 3_500 ms covers the 3_300 ms timer; nextStartedActivity removes what it returns, so null
        // here means no second start after the one read above.
        advance(3_500)
        assertNull(shadowOf(card).nextStartedActivity)
    }

    /**
     * advance(100) lets posted start-up work and the first frames run before the test reads views.
     */
    private fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        advance(100)
    }

    /**
     * !! fails the test when the row is not laid out; the fixed 360x640 dp screen keeps all eight
     * menu rows on screen.
     */
    private fun MainActivity.row(i: Int) =
        findViewById<RecyclerView>(R.id.menuListView).findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun mainScreenMenuOpensPagesAndBackLeadsHomeThenToTheRatingPromptAndTheExitCountdown() {
        val main = startMain()
        val title = main.findViewById<TextView>(R.id.titleTv)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        fun row(i: Int) = main.row(i)
        assertEquals("WORKOUT", title.text.toString())
        assertTrue(main.supportFragmentManager.fragments.single() is WorkoutFragment)
        assertEquals(listOf("WORKOUT", "REPORT", "BODY DATA", "REMINDER", "PERMISSION", "RATING", "FEEDBACK", "SHARE"),
            (0 until 8).map { row(it).findViewById<TextView>(R.id.titleTv).text.toString() })

        // The drawer opens by animation, so frames are drawn with main as the screen; the content
        // root slides right with it.
        main.findViewById<View>(R.id.menuBtn).performClick()
        advance(1_000, main)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        assertTrue(main.findViewById<View>(R.id.mainRoot).translationX > 0)
        // Row 4 opens PERMISSION, closes the drawer and moves the highlight from row 0 to row 4.
        row(4).performClick()
        advance(1_000, main)
        assertEquals("PERMISSION", title.text.toString())
        assertTrue(main.supportFragmentManager.fragments.single { it.isVisible } is PermissionFragment)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertTrue(row(4).isSelected && !row(0).isSelected)

        // First back leaves the menu page for the home page and its highlight.
        main.onBackPressed()
        advance(100)
        assertEquals("WORKOUT", title.text.toString())
        assertTrue(row(0).isSelected && !row(4).isSelected)

        // Second back, now on the home page, shows the rating prompt, which is dismissed to reach
        // the exit step.
        main.onBackPressed()
        advance(100)
        main.supportFragmentManager.fragments.filterIsInstance<RatingFragment>().single().dismiss()
        advance(100)
        // Third back shows the exit overlay with its countdown.
        main.onBackPressed()
        val exitRoot = main.findViewById<View>(R.id.exitRoot)
        assertEquals(View.VISIBLE, exitRoot.visibility)
        advance(2_000)
        // After 125 frames (2_000 ms) the bar has started but not reached 3_000.
        assertTrue(main.findViewById<CircleProgressBar>(R.id.exitProgress).progress in 1 until 3_000)
        // 81 more frames (1_296 ms) bring the total to 3_296 ms, and the task is not yet moved
        // back; the next up to 43 frames (688 ms) must move it back and hide the overlay.
        advance(1_300)
        assertFalse(shadowOf(main).isTaskMovedToBack)
        assertTrue(advance(700) { shadowOf(main).isTaskMovedToBack })
        assertEquals(View.GONE, exitRoot.visibility)
    }

    @Test
    fun mainScreenDialogPageKeepsThePageAndGivesTheHighlightBackOnDismiss() {
        val main = startMain()
        main.row(5).performClick()
        advance(500)
        val rating = main.supportFragmentManager.fragments.filterIsInstance<RatingFragment>().single()
        assertEquals("WORKOUT", main.findViewById<TextView>(R.id.titleTv).text.toString())
        assertTrue(main.row(5).isSelected)
        rating.dismiss()
        advance(500)
        assertTrue(main.row(0).isSelected && !main.row(5).isSelected)

        // opened again while it still shows, the same dialog page is shown anew
        main.row(5).performClick()
        advance(500)
        main.row(5).performClick()
        advance(500)
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<RatingFragment>().single().isAdded)
    }
}
