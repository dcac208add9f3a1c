/*
 * Shows a permission screen with four buttons that open system settings for notifications, drawing
 * over other apps, the battery whitelist and background running. Buttons are looked up by id in
 * the inflated view each time they are needed. Listeners are attached in onViewCreated and
 * statuses refreshed in onResume, so a permission granted in a settings screen is shown as done on
 * return. The notification button tries an app-notification settings intent first and falls back
 * to the app details page if that launch throws.
 */
package com.selvelix.workout.fit.home.ui.permission

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.util.PermissionChecks
import app.util.SettingsUtils
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.view.FontTextView

class PermissionFragment : Fragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_permission, container, false)
    }

    /**
     * onResume runs on first show and each time the user comes back from a settings screen, so the
     * buttons follow changes made there.
     */
    override fun onResume() {
        super.onResume()
        checkAllPermission()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClick()

    }

    // Marks each button whose permission is already granted as done
    private fun checkAllPermission() {
        // Buttons are only ever disabled here, never re-enabled; backgroundBtn has no check and so
        // always stays clickable.
        if (PermissionChecks.hasAlertWindowPermission()) {
            requireView().findViewById<FontTextView>(R.id.alertBtn).text = "OK"
            requireView().findViewById<FontTextView>(R.id.alertBtn).setEnabled(false)
        }
        if (PermissionChecks.hasNotificationPermission()) {
            requireView().findViewById<FontTextView>(R.id.notifyBtn).text = "OK"
            requireView().findViewById<FontTextView>(R.id.notifyBtn).setEnabled(false)
        }
        if (PermissionChecks.hasLowBatteryWhiteList()) {
            requireView().findViewById<FontTextView>(R.id.batteryBtn).text = "OK"
            requireView().findViewById<FontTextView>(R.id.batteryBtn).setEnabled(false)
        }
    }

    private fun setClick() {
        requireView().findViewById<FontTextView>(R.id.notifyBtn).setOnClickListener(this)
        requireView().findViewById<FontTextView>(R.id.alertBtn).setOnClickListener(this)
        requireView().findViewById<FontTextView>(R.id.batteryBtn).setOnClickListener(this)
        requireView().findViewById<FontTextView>(R.id.backgroundBtn).setOnClickListener(this)
    }

    /**
     * Compares the clicked view with each button found by id; the first match decides, and any
     * other view does nothing.
     */
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<FontTextView>(R.id.notifyBtn)) openNotify() else if (v == requireView().findViewById<FontTextView>(
                R.id.alertBtn
            )
        ) openAlert() else if (v == requireView().findViewById<FontTextView>(R.id.batteryBtn)) openBattery() else if (v == requireView().findViewById<FontTextView>(
                R.id.backgroundBtn
            )
        ) openBackground()
    }

    private fun openAlert() {
        openAlertPermission()

    }

    private fun openNotify() {
        openNotificationPermission()


    }

    private fun openBattery() {
        PermissionChecks.openBatteryWhiteList()
    }

    private fun openBackground() {
        SettingsUtils.openBackgroundSettings()
    }

    /**
     * The package: URI opens the overlay screen for this app instead of the list of all apps.
     */
    fun openAlertPermission() {
        startActivity(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + VApp.sIns.packageName)
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Any exception from the first launch, such as no activity handling the notification settings
     * action, falls back to the app details page; the fallback launch itself is not wrapped in a
     * try.
     */
    fun openNotificationPermission() {
        try {
            startActivity(getNormalNotifiIntent())
        } catch (e: Exception) {
            startActivity(getAppDetailsIntent())
        }
    }

    /**
     * Puts the package and uid under two sets of extra keys, the android.provider names and the
     * plain app_package and app_uid names.
     */
    private fun getNormalNotifiIntent(): Intent {
        val localIntent = Intent()
        localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        localIntent.putExtra(
            "android.provider.extra.APP_PACKAGE",
            VApp.sIns.packageName
        )
        localIntent.putExtra(
            "android.provider.extra.CHANNEL_ID",
            VApp.sIns.applicationInfo.uid
        )
        localIntent.putExtra("app_package", VApp.sIns.packageName)
        localIntent.putExtra("app_uid", VApp.sIns.applicationInfo.uid)
        // For this exact Build.MODEL value a package data URI is attached and the action is
        // replaced; the action assigned last is the one the intent carries.
        if ("MI 6" == Build.MODEL) {
            localIntent.action =
                "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.fromParts("package", requireActivity().getPackageName(), null)
            localIntent.setData(uri)
            localIntent.action = "com.android.settings/.SubSettings"
        }
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return localIntent
    }

    /**
     * Fallback target: the system app details page for this app's package.
     */
    private fun getAppDetailsIntent(): Intent {
        val localIntent = Intent()
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        val uri = Uri.fromParts("package", VApp.sIns.packageName, null)
        localIntent.setData(uri)
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return localIntent
    }
}
