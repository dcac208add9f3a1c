/*
 * Shows a splash screen with an animated background while a background task waits for the
 * application to finish initializing. If no valid splash ad is cached, the task requests one. It
 * then checks the ad cache every 200 ms until an ad is valid or the configured timeout runs out.
 * After that it opens SignInActivity in a new task, asks SplashAdManager to show the splash ad and
 * finishes this activity.
 */
package com.selvelix.workout.fit.home.ui.splash

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.app.BaseActivity
import com.selvelix.workout.fit.home.ui.signin.SignInActivity
import ads.trigger.AdCache
import app.ads2.SplashAdManager
import app.omid.session.OmidConfig
import app.util.GifImageLoader
import app.util.WindowStyle
import task.TaskUtils

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        WindowStyle.applyImmersiveMode(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        GifImageLoader.load(R.drawable.bg_gif, findViewById<ImageView>(R.id.bgView))
        loadAd()
    }

    private fun loadAd() {
        TaskUtils.execute {
            // The start time is taken before the initialization wait, so that wait also uses up
            // the ad timeout; with a 5 second timeout and 3 seconds of initialization, about 2
            // seconds remain for the ad.
            val startTime = System.currentTimeMillis()
            // Wait until the application has finished initializing
            while (!VApp.sIns.hadInited()) {
                try {
                    Thread.sleep(200)
                } catch (e: InterruptedException) {
                }
            }
            // A request goes out only when the splash slot has no valid cached ad, so an ad
            // already cached is used as it is.
            if (noAd()) {
                SplashAdManager.loadSplash()
            }
            val omidConfig: OmidConfig =
                OmidConfig.getInstance(this)
            // The timeout is configured in seconds and compared against milliseconds, so 3 becomes
            // 3000.
            val maxWaitTime: Long = omidConfig.getSplashTimeoutSeconds() * 1000
            // Wait for the splash ad, but no longer than the configured timeout
            while (noAd()) {
                try {
                    Thread.sleep(200)
                } catch (e: InterruptedException) {
                }
                // The elapsed time is checked after each sleep, so the loop can overrun the
                // timeout by up to about one 200 ms step.
                if (System.currentTimeMillis() - startTime >= maxWaitTime) break
            }
            startMainActivity()
        }
    }

    private fun noAd(): Boolean {
        return !AdCache.isCacheValid(AdCache.AdSlot.AD_TRIG_SPLASH)
    }

    private fun startMainActivity() {
        // The intent is built on the application context, which is why it needs
        // FLAG_ACTIVITY_NEW_TASK.
        startActivity(Intent(applicationContext, SignInActivity::class.java).setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK))
        SplashAdManager.showSplash(this, null)
        finish()
    }
}
