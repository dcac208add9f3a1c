package ads2;

import app.ads2.AppInitializer;
import app.omid.session.OmidConfig;

public class AdConfig {
    public static boolean isConfigReady() {
        return OmidConfig.getInstance(AppInitializer.getApplication()).isAdEnabled();
    }


    public static long getCacheTimeout() {
        return OmidConfig.getInstance(AppInitializer.getApplication()).getSplashInterval();
    }

    public static long getInterstitialInterval() {
        return getSplashInterval();
    }

    public static long getBannerInterval() {
        return getCacheTimeout();
    }

    public static boolean isInterstitialEnabled() {
        return OmidConfig.getInstance(AppInitializer.getApplication()).isInterstitialAllowed();
    }

    public static boolean isNativeEnabled() {
        return OmidConfig.getInstance(AppInitializer.getApplication()).isSplashAllowed();
    }

    public static boolean isSplashReady() {
        return isConfigReady();
    }


    public static boolean isBannerReady() {
        return OmidConfig.getInstance(AppInitializer.getApplication()).isAdEnabled();
    }

    public static long getSplashInterval() {
        return OmidConfig.getInstance(AppInitializer.getApplication()).getInterstitialInterval();
    }

}
