/*
 * Applies paired status-bar and navigation-bar styling to an activity, choosing a dark or a light
 * set from one flag.
 */
package app.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import androidx.annotation.ColorInt

object NavigationBarTheme {
    fun setDarkNavigation(activity: Activity) {
        // setLightStatusBarStyle assigns systemUiVisibility outright, so it replaces the layout
        // flags that the transparent-bar call just added.
        WindowStyle.setTransparentStatusBar(activity)
        WindowStyle.setLightStatusBarStyle(activity, false)
        setNavigationBarColor(activity, Color.BLACK)
    }

    fun setLightNavigation(activity: Activity) {
        WindowStyle.setTransparentStatusBar(activity)
        WindowStyle.setLightStatusBarStyle(activity, true)
        setNavigationBarColor(activity, Color.WHITE)
    }

    fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
        // Below Lollipop the call does nothing, so the navigation bar keeps its theme color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.navigationBarColor = color
        }
    }

    fun applyNavigationTheme(activity: Activity, isLightMode: Boolean) {
        if (isLightMode) {
            setLightNavigation(activity)
        } else {
            setDarkNavigation(activity)
        }
    }
}
