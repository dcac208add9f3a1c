package com.selvelix.workout.fit.home.ui.workout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.PrefsStore
import com.selvelix.workout.fit.home.AppSingletons
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.ui.workout.model.TrainingPlanModel
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** What the workout tests share: a clean start, Android's hand-over of extras, waiting for the app's threads. */
object WorkoutTestSupport {
    /** Each test starts with no stored progress/goal and this test's database (Robolectric keeps static state). */
    fun cleanStart() {
        AppSingletons.reset()
        PrefsStore.getGoalNum()
        (PrefsStore::class.java.getDeclaredField("prefs").apply { isAccessible = true }.get(null)
                as android.content.SharedPreferences).edit().clear().commit()
    }

    /** The intent as the started activity gets it: Android parcels the extras on the way. */
    fun delivered(intent: Intent): Intent {
        val parcel = Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(WorkoutTestSupport::class.java.classLoader) }
        } finally {
            parcel.recycle()
        }
    }

    /** The intent a WORKOUT card sends for this plan. */
    fun planIntent(planId: Int, target: Class<out Activity>): Intent =
        Intent().setClassName("com.selvelix.workout.fit.home", target.name).putExtra("Bundle",
            Bundle().apply { putParcelable("TrainingPlanModel", VApp.planSparseArray.get(planId) as TrainingPlanModel) })

    fun <T : Activity> start(type: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(type, delivered(intent)).setup()

    /** The activity this one started last, started in turn. */
    fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = checkNotNull(shadowOf(from).nextStartedActivity) { "nothing started" }
        assertEquals(type.name, intent.component?.className)
        return start(type, intent)
    }

    /**
     * Runs the main looper for this long, a frame (16 ms) at a time, so animations step as on a device and the
     * work waiting for the next frame (layout, fragment transactions) runs.
     */
    fun idle(millis: Long = 16) {
        var left = millis
        do {
            val step = minOf(left, 16L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        } while (left > 0)
    }

    /** Runs the main looper until the app's background work has delivered `done`. */
    fun waitFor(what: String, done: () -> Boolean) {
        if (!until(done)) fail("timed out waiting for $what")
    }

    /** Runs the main looper until the app's background work makes [actual] give [expected]. */
    fun <T> waitForValue(expected: T, actual: () -> T) {
        until { actual() == expected }
        assertEquals(expected, actual())
    }

    private fun until(done: () -> Boolean): Boolean {
        repeat(3000) {
            idle(16)
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** The row view at this adapter position (laid out by the last idle). */
    fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView
}
