/*
 * Configures an activity's window for transparent, immersive or cutout-aware display by setting
 * window flags, layout attributes and decor-view system UI flags. Some methods OR new flags into
 * the decor view, while setLightStatusBarStyle assigns them outright, so calling it after the
 * others discards their decor-view flags.
 */
package app.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt

object WindowStyle {

    /**
     * Order matters: the status-bar step sets decor flags, then the window attributes get the
     * immersive flags, then the cutout step ORs the fullscreen flags on top.
     */
    fun applyImmersiveMode(activity: Activity) {
        setTransparentStatusBar(activity)
        setImmersiveFlags(activity)
        setCutoutMode(activity)
    }

    fun setImmersiveFlags(activity: Activity) {
        // The attributes are read, changed and written back because the window applies a modified
        // LayoutParams only when it is reassigned.
        val params = activity.window.attributes
        // 隐藏导航栏并使用沉浸模式
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        activity.window.attributes = params
    }

    fun setCutoutMode(activity: Activity) {
        // Below Android P neither the cutout mode nor the extra fullscreen flags are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = activity.window.attributes
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = params
            activity.window.decorView.systemUiVisibility =
                activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        val window = activity.window
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> { // Android 5.0+
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.decorView.systemUiVisibility = (
                        window.decorView.systemUiVisibility or
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                // 直接设置状态栏颜色
                window.statusBarColor = color
            }
            else -> { // Android 5.0 以下
                // Before Lollipop the color argument is unused and the status bar only turns
                // translucent.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    fun setTransparentStatusBar(activity: Activity) {
        // Color 0 has zero alpha, so the bar is fully transparent over the content laid out behind
        // it.
        setStatusBarColor(activity, 0)
    }

    fun setLightStatusBarStyle(activity: Activity, lightIcons: Boolean) {
        val decorView = activity.window.decorView
        if (!lightIcons) {
            // 显示黑色图标
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            // 显示白色图标
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }
}
