package com.selvelix.workout.fit.home

import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.selvelix.workout.fit.home.ui.signin.SignInActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShellDebugTmpTest {
    @Test fun skip() {
        ShadowChoreographer.setPaused(true)
        val card = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        println("DBG setup t=" + SystemClock.uptimeMillis() + " fin=" + card.isFinishing + " q=" + shadowOf(Looper.getMainLooper()).isIdle + " next=" + shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
        val v = card.findViewById<View>(R.id.tvSkip)
        println("DBG view=" + v + " listeners=" + v.hasOnClickListeners() + " enabled=" + v.isEnabled)
        println("DBG click=" + v.performClick())
        println("DBG click q=" + shadowOf(Looper.getMainLooper()).isIdle + " next=" + shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
        shadowOf(Looper.getMainLooper()).idle()
        println("DBG idle fin=" + card.isFinishing + " actStarted=" + shadowOf(card).peekNextStartedActivity() + " appStarted=" + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        println("DBG 4s fin=" + card.isFinishing + " actStarted=" + shadowOf(card).peekNextStartedActivity())
    }
}
