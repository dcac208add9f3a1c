package ads

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.widget.FrameLayout
import ads.trigger.NumberUtils
import app.share.AdCallback
import com.google.android.gms.ads.formats.UnifiedNativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

/** The ad code's small helpers on plain input, and what the native ad show keeps of the screen it shows in. */
@RunWith(RobolectricTestRunner::class)
class AdHelpersTest {

    @Test
    fun textHelpersReadTheWholeText() {
        assertEquals("userName", CaseConverter.toCamelCase("user_name"))
        assertEquals("", StringFormatter.capitalize(""))
        assertFalse(StringFormatter.isDigitsOnly("12a"))
        assertEquals("value", AppUtils().substringAfter("key=value", "="))
        assertEquals("line", ServiceUtils.trimTrailingNewline("line\n"))
        assertEquals("abab7", StringPadder().padLeft("7", 5, "ab"))
    }

    @Test
    fun numberHelpersGiveTheResultTheirNamesSay() {
        assertEquals(Math.PI.toFloat(), NumberUtils().toRadians(180f), 1e-6f)
        assertEquals(Color.rgb(100, 50, 25), FormatUtils().dimColor(Color.rgb(200, 100, 50), 0.5f))
        assertEquals(2L, ViewUtils.computeRatio(10, 5))
    }

    @Test
    fun aShownNativeAdKeepsNoHoldOfItsScreen() {
        val screen = showNativeAdInANewScreen()
        var tries = 0
        while (screen.get() != null && tries++ < 20) {
            System.gc()
            Thread.sleep(50)
        }
        assertNull(screen.get())
    }

    /** Shows a native ad in a container of a screen that is then closed: nothing but the returned reference is left. */
    private fun showNativeAdInANewScreen(): WeakReference<Context> {
        val screen = ContextWrapper(RuntimeEnvironment.getApplication())
        val container = FrameLayout(screen)
        val request = AdCallback().setContainer(container)
        request.setResult(UnifiedNativeAd())
        NativeAdHelper.showNativeAd(request)
        assertEquals(1, container.childCount)
        return WeakReference(screen)
    }
}
