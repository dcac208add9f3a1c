/*
 * Static accessors over the OmidConfig singleton for the application held by AppInitializer. Every
 * call fetches the instance again, so each value is whatever the config holds at that moment. The
 * two interval getters return longs that the interstitial and splash gates multiply by 1000,
 * treating them as seconds.
 */
package ads2;

import app.ads2.AppInitializer;
import app.omid.session.OmidConfig;

public class AdConfig {
    public static boolean isAdEnabled() {
        return OmidConfig.getInstance(AppInitializer.getApplication()).isAdEnabled();
    }


    public static long readSplashInterval() {
        return OmidConfig.getInstance(AppInitializer.getApplication()).getSplashInterval();
    }

    public static long getInterstitialInterval() {
        return readInterstitialInterval();
    }

    public static long getSplashInterval() {
        return readSplashInterval();
    }

    public static boolean isInterstitialEnabled() {
        return OmidConfig.getInstance(AppInitializer.getApplication()).isInterstitialAllowed();
    }

    public static boolean isNativeEnabled() {
        // Native availability is read from the config's splash-allowed flag;
        // AdState.refreshNativeState is the caller of this method.
        return OmidConfig.getInstance(AppInitializer.getApplication()).isSplashAllowed();
    }

    public static boolean isSplashReady() {
        // Splash readiness is the global ad switch itself; no splash-specific flag is consulted.
        return isAdEnabled();
    }


    public static boolean isBannerReady() {
        return OmidConfig.getInstance(AppInitializer.getApplication()).isAdEnabled();
    }

    public static long readInterstitialInterval() {
        return OmidConfig.getInstance(AppInitializer.getApplication()).getInterstitialInterval();
    }

}
