/*
 * Gates and forwards banner requests. Both entry points first store the caller's callback in a
 * static field, then run isAdAllowed. Only when it passes do they post a trigger event carrying
 * that callback and notify AdDispatcher; a refused request returns silently and fires no callback
 * here.
 */
package ads2;

import events.EventBuilder;
import ads2.AdTriggerEvent.AdTriggerType;
import app.ads2.AppInitializer;
import app.flags.AdFlags;
import app.settings.CounterStore;
import app.share.AdCallback;
import strings.StringLookup;

public class  BannerAds {

    public static AdCallback showBannerAd;
    public static AdCallback loadBannerAd;

    /**
     * Stops at the first failing check: forced allow wins, then the global switch, then the cached
     * interstitial readiness flag, then connectivity. The last two failures each bump a counter; a
     * global-switch failure does not.
     */
    public static boolean isAdAllowed() {
        if (AdFlags.forceAllow) {
            return true;
        }


        if(!AdConfig.isBannerReady()){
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
        return true;
    }

    public static void loadBanner(AdCallback adCallback) {
        loadBannerAd = adCallback;
        if (!isAdAllowed()) {
            return;
        }

        // load banner
        EventBuilder  event = new EventBuilder(AdTriggerType.LOAD_AD_BANNER);
        event.setData(loadBannerAd);
        AdEventBus.dispatchEvent(event.build());
        AdDispatcher.onLoadRequest(loadBannerAd);
    }

    public static void showBanner(AdCallback adCallback) {
        showBannerAd = adCallback;

        if (!isAdAllowed()) {
            return;
        }

        // show banner
        EventBuilder  event = new EventBuilder(AdTriggerType.SHOW_AD_BANNER);
        event.setData(showBannerAd);
        AdEventBus.dispatchEvent(event.build());
        AdDispatcher.onShowRequest(showBannerAd);
    }

}
