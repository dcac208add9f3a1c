/*
 * Every subclass activity lays out as if the screen were 360dp wide, because density is
 * overwritten in both the application's and the activity's display metrics. This runs before the
 * framework's onCreate. Only the one-argument onCreate also registers the activity with
 * ActivityLifecycleTracker; the persistable-bundle overload just rescales.
 */
package com.selvelix.workout.fit.home.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.PersistableBundle
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatActivity
import app.lifecycle.ActivityLifecycleTracker
import app.util.DisplayUtils
import com.selvelix.workout.fit.home.VApp

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate, so that views inflated later by the framework or
        // the subclass use the adjusted density.
        setCustomDensity(this,VApp.sIns)
        ActivityLifecycleTracker.setCurrentActivity(this)
        super.onCreate(savedInstanceState)
    }

    // Scales density so that the screen width always equals 360dp
    open fun setCustomDensity(activity: Activity, application: Application) {
        // For example, if getScreenWidth returns 1080, density becomes 3.0 and densityDpi becomes
        // 480 (160 × 3).
        val targetDensity = DisplayUtils.getScreenWidth()/360f
        val targetDensityDpi = (DisplayMetrics.DENSITY_DEFAULT * targetDensity).toInt()

        application.resources.displayMetrics.apply {
            density = targetDensity
            densityDpi = targetDensityDpi
        }

        activity.resources.displayMetrics.apply {
            density = targetDensity
            densityDpi = targetDensityDpi
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        setCustomDensity(this,VApp.sIns)
        super.onCreate(savedInstanceState, persistentState)
    }
}
