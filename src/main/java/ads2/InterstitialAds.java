/*
 * Gates interstitial load and show requests and enforces a minimum gap between shows. Both entry
 * points record the callback, run canShowInterstitial, and on success post a trigger event and
 * inform AdDispatcher; only the show path checks the interval. When AdEventBus delivers a show
 * result, onShowResult stores it and calls AppSettings.markTime if the ad was shown.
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

public  class InterstitialAds {

    public static boolean isShow = false;
    public static AdCallback pendingShowAd;
    public static AdCallback pendingLoadAd;

    public static AdResult pendingResult;

    /**
     * Left behind as side effects of the last show check and refreshed only when isShow is true.
     */
    public static long lastCheckTime ;
    public static long lastShownTime ;

    public static long limit ;


    /**
     * Apart from forced allow, every call bumps an entry counter and then exactly one outcome
     * counter before returning. The isShow argument is stored in the static field before any
     * check, even when the call is refused.
     */
    public static boolean  canShowInterstitial(boolean isShow){
        InterstitialAds.isShow = isShow;
        if (AdFlags.forceAllow) {
            return true;
        }

        CounterStore.getInstance(AppInitializer.getApplication()).incrementCounter(StringLookup.lookup(""));
        if(!AdConfig.isBannerReady()){
            CounterStore.getInstance(AppInitializer.getApplication()).incrementCounter(StringLookup.lookup(""));
            return false;
        }

        if(!AdState.canShowInterstitial()){
            CounterStore.getInstance(AppInitializer.getApplication()).incrementCounter(StringLookup.lookup(""));
            return false;
        }

        if(!AdState.isNetworkConnected()){
            CounterStore.getInstance(AppInitializer.getApplication()).incrementCounter(StringLookup.lookup(""));
            return false;
        }

        if (isShow) {


            // Example: limit 30 s, last shown at 1,000,000 ms, now 1,020,000 ms; 1,020,000 <
            // 1,000,000 + 30,000, so the show is refused. It passes from 1,030,000 ms on. A
            // lastShownTime of 0 or less skips the check entirely.
            lastCheckTime = System.currentTimeMillis();
            lastShownTime = AdTiming.getInterstitialShownTime();
            limit = AdConfig.getInterstitialInterval();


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
     * Called by AdEventBus after AdDispatcher.onShowResult; result must be non-null. Only a shown
     * ad triggers markTime, so a failed show does not restart the interval.
     */
    public static void onShowResult(AdResult result) {
        pendingResult = result;

        if (result.isShown()) {
            AppSettings settings = AppSettings.getInstance(AppInitializer.getApplication());
            settings.markTime();
        }
    }

    /**
     * The parameter shadows the static field, hence the class-qualified assignment; the field is
     * what gets posted and passed on.
     */
    public static void loadInterstitial(AdCallback pendingLoadAd) {
        InterstitialAds.pendingLoadAd = pendingLoadAd;
        if (!canShowInterstitial(false)) {
            return;
        }
        // load ad
        EventBuilder  event = new EventBuilder(AdTriggerType.LOAD_AD_INTERSTITIAL);
        event.setData(InterstitialAds.pendingLoadAd);
        AdEventBus.dispatchEvent(event.build());
        AdDispatcher.onLoadRequest(InterstitialAds.pendingLoadAd);
    }

    public static void showInterstitial(AdCallback pendingShowAd) {
        InterstitialAds.pendingShowAd = pendingShowAd;
        if (!canShowInterstitial(true)) {
            return;
        }

        // show ad
        EventBuilder  event = new EventBuilder(AdTriggerType.SHOW_AD_INTERSTITIAL);
        event.setData(InterstitialAds.pendingShowAd);
        AdEventBus.dispatchEvent(event.build());
        AdDispatcher.onShowRequest(InterstitialAds.pendingShowAd);
    }

}
