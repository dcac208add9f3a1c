package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.selvelix.workout.fit.home.VApp

/**
 * App-side helpers: the permission checks of the PERMISSION page.
 */
object PermissionChecks {
    // Permission checks of the PERMISSION page (no Context is passed: they use the app's).
    fun hasAlertWindowPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(VApp.context)

    fun hasNotificationPermission(): Boolean = NotificationManagerCompat.from(VApp.context).areNotificationsEnabled()

    fun hasLowBatteryWhiteList(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
        (VApp.context.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .isIgnoringBatteryOptimizations(VApp.context.packageName)

    /** Asks the system to exempt the app from battery optimisation (needs REQUEST_IGNORE_BATTERY_OPTIMIZATIONS). */
    fun openBatteryWhiteList() {
        VApp.context.startActivity(
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + VApp.context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
