/*
 * Mirrors InterstitialAds for splash ads: a gate with an interval cap on the show path, and load
 * and show entry points that post trigger events and notify AdDispatcher. onSplashResult is called
 * by AdEventBus with splash show results; it stores each one and calls AppSettings.markStart when
 * the ad was shown. The gate reads AdConfig's global switch and AdState's native readiness flag.
 * The cap compares AdTiming.getSplashShownTime against AdConfig.getSplashInterval.
 */
package ads2;

import events.EventBuilder;
import ads2.AdTriggerEvent.AdTriggerType;
import app.ads2.AppInitializer;
import app.flags.AdFlags;
import app.settings.AppSettings;
import app.settings.CounterStore;
import app.share.AdCallback;
import app.share.AdResult;
import strings.StringLookup;
import app.telemetry.CallerLogger;

public class SplashAds {

    public static   boolean isShow =false;

    public static  AdCallback pendingShowAd;
    public static  AdCallback pendingLoadAd;

    public static long lastShownTime;
    public static long limit;
    public static AdResult pendingResult;
    public static long lastCheckTime;

    /**
     * Apart from forced allow, each call bumps an entry counter and one outcome counter before
     * returning. The isShow argument is stored in the static field before any check, so it
     * reflects the latest call even when refused.
     */
    public static boolean  canShowSplash(boolean isShow){
        SplashAds.isShow = isShow;
        if (AdFlags.forceAllow) {
            return true;
        }

        CounterStore.getInstance(AppInitializer.getApplication()).incrementCounter(StringLookup.lookup(""));

        if(!AdConfig.isSplashReady()){
            CounterStore.getInstance(AppInitializer.getApplication()).incrementCounter(StringLookup.lookup(""));
            return false;
        }


        if(!AdState.canShowNative()){

            CounterStore.getInstance(AppInitializer.getApplication()).incrementCounter(StringLookup.lookup(""));
            return false;
        }

        if(!AdState.isNetworkConnected()){
            CounterStore.getInstance(AppInitializer.getApplication()).incrementCounter(StringLookup.lookup(""));
            return false;
        }

        if (isShow) {

            // Example: interval 10 s, last shown 5,000 ms, now 12,000 ms; 12,000 < 5,000 + 10,000,
            // so the show is refused, and from 15,000 ms on it passes. A shown time of 0 or less
            // disables the cap.
            lastCheckTime = System.currentTimeMillis();
            lastShownTime = AdTiming.getSplashShownTime();
            limit = AdConfig.getSplashInterval();


            CallerLogger.logMessage(StringLookup.lookup("")
                    + limit + StringLookup.lookup("")
                    + lastShownTime
            );


            // the interval is in seconds
            if (lastShownTime > 0 && lastCheckTime < lastShownTime + limit*1000) {

                CounterStore.getInstance(AppInitializer.getApplication()).incrementCounter(StringLookup.lookup(""));



                CallerLogger.logMessage(StringLookup.lookup("") + limit);
                return false;
            }

        }

        CounterStore.getInstance(AppInitializer.getApplication()).incrementCounter(StringLookup.lookup(""));
        CallerLogger.logMessage(StringLookup.lookup("") );
        return true;
    }

    /**
     * Needs a non-null result; only a shown splash calls markStart, so a failed show does not
     * restart the interval.
     */
    public static void onSplashResult(AdResult result) {
        pendingResult = result;

        if (result.isShown()) {
            AppSettings settings = AppSettings.getInstance(AppInitializer.getApplication());
            settings.markStart();
        }
    }


    public static void loadSplash(AdCallback adCallback) {
        pendingLoadAd = adCallback;
        if(!canShowSplash(false)){
            return;
        }
        // load splash
        EventBuilder event = new EventBuilder(AdTriggerType.LOAD_AD_SPLASH);
        event.setData(pendingLoadAd);
        AdEventBus.dispatchEvent(event.build());
        AdDispatcher.onLoadRequest(pendingLoadAd);
    }

    public static void showSplash(AdCallback adCallback) {
        pendingShowAd = adCallback;
        if(!canShowSplash(true)){
            return;
        }
        // show splash
        EventBuilder  event = new EventBuilder(AdTriggerType.SHOW_AD_SPLASH);
        event.setData(pendingShowAd);
        AdEventBus.dispatchEvent(event.build());
        AdDispatcher.onShowRequest(pendingShowAd);
    }

}
