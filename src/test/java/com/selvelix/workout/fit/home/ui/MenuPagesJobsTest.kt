/*
 * Opens each side-menu page of a MainActivity built new for each test and checks what its buttons
 * start: settings pages for missing permissions, a mail or store intent from the rating stars, a
 * mail intent or clipboard copy from feedback, and a share chooser. open clicks a menu row and
 * returns the newest fragment, and startedAction pops the next started intent. addMailApp
 * registers an activity that answers SENDTO on the mail scheme so a mail intent resolves; tests
 * without it take the toast and clipboard paths.
 */
package com.selvelix.workout.fit.home.ui

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selvelix.workout.fit.home.AppSingletons
import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.ui.feedback.FeedbackFragment
import com.selvelix.workout.fit.home.ui.permission.PermissionFragment
import com.selvelix.workout.fit.home.ui.rating.RatingFragment
import com.selvelix.workout.fit.home.ui.share.ShareFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The menu pages (permissions, rating, feedback, share), opened from MainActivity's side menu. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MenuPagesJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun start() {
        // Must run before MainActivity opens the data layer.
        AppSingletons.reset()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs work posted during setup so the menu list is laid out before rows are looked up.
        looper.idle()
    }

    private fun row(position: Int) =
        main.get().findViewById<RecyclerView>(R.id.menuListView).findViewHolderForAdapterPosition(position)!!.itemView

    private fun open(position: Int): Fragment {
        row(position).performClick()
        looper.idle()
        // The page just opened is the newest fragment in the manager.
        return main.get().supportFragmentManager.fragments.last()
    }

    private fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        looper.idle()
    }

    private fun addMailApp() {
        val mail = ComponentName("org.example.mail", "org.example.mail.Compose")
        // Registers an activity with a SENDTO filter on the mail scheme, so the app finds a mail
        // app to start.
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail,
            IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call reads the following start.
     */
    private fun startedAction(): Pair<String?, Uri?> = shadowOf(app).nextStartedActivity.let { it.action to it.data }

    @Test
    fun permissionButtonsShowOkWhenGrantedAndOtherwiseOpenTheirSettingsPage() {
        // Overlay and battery permissions start off; notifications are expected to be granted
        // already, shown as a disabled OK.
        ShadowSettings.setCanDrawOverlays(false)
        val power = shadowOf(app.getSystemService(PowerManager::class.java))
        power.setIgnoringBatteryOptimizations(app.packageName, false)
        val page = open(4) as PermissionFragment
        fun button(id: Int) = page.requireView().findViewById<TextView>(id)
        assertEquals("OK", button(R.id.notifyBtn).text.toString())
        assertFalse(button(R.id.notifyBtn).isEnabled)
        val packageUri = Uri.parse("package:" + app.packageName)
        // Each button opens its own settings page, addressed to this package.
        page.click(R.id.alertBtn)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION to packageUri, startedAction())
        page.click(R.id.batteryBtn)
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS to packageUri, startedAction())
        page.click(R.id.backgroundBtn)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to packageUri, startedAction())

        // granted in the settings: checked again on return
        ShadowSettings.setCanDrawOverlays(true)
        power.setIgnoringBatteryOptimizations(app.packageName, true)
        main.pause().resume()
        assertEquals(listOf("OK", "OK"), listOf(button(R.id.alertBtn).text.toString(), button(R.id.batteryBtn).text.toString()))
        assertFalse(button(R.id.alertBtn).isEnabled || button(R.id.batteryBtn).isEnabled)
        assertTrue(button(R.id.backgroundBtn).isEnabled)
    }

    @Test
    fun ratingPromptOnBackAndMenuPageSelectTheFirstStarsThenMailForFewerOrOpenTheStoreForFive() {
        addMailApp()
        // back on the home page: the prompt is due
        main.get().onBackPressed()
        looper.idle()
        val prompt = main.get().supportFragmentManager.fragments.last() as RatingFragment
        // Tapping star 3 selects stars 1 through 3 and none above.
        prompt.click(R.id.star3)
        val stars = listOf(R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5)
        assertEquals(listOf(true, true, true, false, false), stars.map { prompt.requireView().findViewById<View>(it).isSelected })
        // Nothing starts within 400 ms of the tap; by 500 ms the mail to the app's address has
        // started and the prompt is gone.
        looper.idleFor(Duration.ofMillis(400))
        assertNull(shadowOf(app).nextStartedActivity)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(Intent.ACTION_SENDTO to Uri.parse("mailto:" + app.getString(R.string.email)), startedAction())
        assertFalse(prompt.isAdded)

        val rating = open(5) as RatingFragment
        // Five stars open the store page instead of mail.
        rating.click(R.id.star5)
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(Intent.ACTION_VIEW to Uri.parse("market://details?id=" + app.packageName), startedAction())
        assertFalse(rating.isAdded)
        // rated (and shown today): back now starts the exit countdown
        main.get().onBackPressed()
        assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.exitRoot).visibility)
    }

    @Test
    fun feedbackOkMailsTheShownAddress() {
        addMailApp()
        val feedback = open(6) as FeedbackFragment
        // The page shows the address from R.string.email.
        val address = feedback.requireView().findViewById<TextView>(R.id.tvEmailAdd).text.toString()
        assertEquals(app.getString(R.string.email), address)
        feedback.click(R.id.btn_ok)
        val mail = shadowOf(app).nextStartedActivity
        // The mail intent carries an empty mail URI; the address travels in EXTRA_EMAIL.
        assertEquals(Intent.ACTION_SENDTO to Uri.parse("mailto:"), mail.action to mail.data)
        assertEquals(listOf(address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertFalse(feedback.isAdded)
    }

    @Test
    fun withoutAMailAppRatingThanksAndFeedbackCopiesTheAddress() {
        (open(5) as RatingFragment).click(R.id.star2)
        // Without a mail app, two stars only bring a thanks toast after 500 ms.
        looper.idleFor(Duration.ofMillis(500))
        assertEquals("Thanks for your rating!", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        (open(6) as FeedbackFragment).click(R.id.btn_ok)
        // Without a mail app, feedback copies the address to the clipboard instead.
        assertEquals("Email address copied", ShadowToast.getTextOfLatestToast())
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(app.getString(R.string.email), clip.getItemAt(0).text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun shareOpensTheChooserWithTheAppNameAndStoreLink() {
        val share = open(7) as ShareFragment
        share.click(R.id.btn_share)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared intent is wrapped in the chooser's EXTRA_INTENT.
        @Suppress("DEPRECATION") val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", sent.action to sent.type)
        // Text is the app name, a space, then the store page for this package.
        assertEquals(app.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + app.packageName,
            sent.getStringExtra(Intent.EXTRA_TEXT))
        // The page closes itself after sharing.
        assertFalse(share.isAdded)
    }

    @Test
    fun closingADialogPutsTheMenuHighlightBackOnThePageUnderneath() {
        // Opens REMINDER (row 3), the page the dialogs open over.
        open(3)
        // Each dialog page with its close button: rating uses cancel, feedback and share use
        // close.
        for ((position, close) in listOf(5 to R.id.cancel, 6 to R.id.close, 7 to R.id.close)) {
            val dialog = open(position)
            assertTrue(row(position).isSelected && !row(3).isSelected)
            dialog.click(close)
            assertFalse(dialog.isAdded)
            assertTrue(row(3).isSelected && !row(position).isSelected)
        }
        // The title stays REMINDER through all three dialogs.
        assertEquals("REMINDER", main.get().findViewById<TextView>(R.id.titleTv).text.toString())
    }
}
