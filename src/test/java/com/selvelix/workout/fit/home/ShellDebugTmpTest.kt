package com.selvelix.workout.fit.home

import android.animation.ValueAnimator
import android.os.Looper
import android.os.SystemClock
import com.selvelix.workout.fit.home.ui.signin.SignInActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShellDebugTmpTest {
    @Test
    fun timing() {
        println("DBG scale=" + ValueAnimator.getDurationScale() + " t=" + SystemClock.uptimeMillis())
        val card = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        println("DBG after setup t=" + SystemClock.uptimeMillis() + " fin=" + card.isFinishing)
        for (i in 0 until 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            println("DBG t=" + SystemClock.uptimeMillis() + " fin=" + card.isFinishing)
            if (card.isFinishing) break
        }
    }
}
