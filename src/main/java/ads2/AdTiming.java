/*
 * Reads stored timestamps and a flag from the app's settings singletons. InterstitialAds and
 * SplashAds compare the two shown times against their intervals and treat a value of 0 or less as
 * never shown.
 */
package ads2;

import app.ads2.AppInitializer;
import app.settings.AppSettings;
import app.settings.SettingsStore;

public class AdTiming {

    public static long getSplashShownTime(){
        return getCachedTime();
    }

    public static long getCachedTime() {
        AppSettings appSettings = AppSettings.getInstance(AppInitializer.getApplication());
        return appSettings.readStartTime();
    }
    public static boolean isCacheValid() {
        return SettingsStore.getInstance(AppInitializer.getApplication()).isEnabled();
    }

    public  static long getTimeMark() {
        AppSettings appSettings = AppSettings.getInstance(AppInitializer.getApplication());

        return    appSettings.getCached();
    }

    public static long getInterstitialShownTime() {
        return getTimeMark();
    }
}
