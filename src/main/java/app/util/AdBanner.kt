/*
 * Loads a native ad into a supplied FrameLayout and, on release, prepares an interstitial.
 */
package app.util

import android.view.View
import android.widget.FrameLayout
import app.ads2.BaseAdController
import app.ads2.InterstitialManager
import app.ads2.NativeAdManager

object AdBanner {
    /**
     * 加载广告到容器中，加载后显示容器
     */
    fun loadAd(adwrapper: FrameLayout) {
        // Overriding loadAd here only reveals the wrapper; NativeAdManager receives this
        // controller together with the wrapper.
        val adController = object : BaseAdController() {
            override fun loadAd() {
                adwrapper.visibility = View.VISIBLE
            }
        }

        NativeAdManager.loadAndShowNative(adController, adwrapper)
    }

    fun releaseAd() {
        InterstitialManager.prepareInterstitial()
    }
}
