package app.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.selvelix.workout.fit.home.VApp

object SettingsUtils {
    /** Opens the app's details page in system settings, where its background and battery use are set. */
    fun openBackgroundSettings() {
        VApp.context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", VApp.context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
