/*
 * Uses the same gate-then-forward flow as BannerAds for native ads. Each entry point stores the
 * callback, runs canShowNative, and only on success posts a LOAD_AD_NATIVE or SHOW_AD_NATIVE
 * trigger and informs AdDispatcher. No interval check applies to native ads.
 */
package ads2;

import events.EventBuilder;
import ads2.AdTriggerEvent.AdTriggerType;
import app.ads2.AppInitializer;
import app.flags.AdFlags;
import app.settings.CounterStore;
import app.share.AdCallback;
import strings.StringLookup;

public class NativeAds {
    public static AdCallback showNativeAd;
    public static AdCallback loadNativeAd;

    /**
     * Stops at the first failing check: forced allow, then the global switch (its failure is not
     * counted), then the cached native readiness flag set on each ConfigEvent, then connectivity.
     * Each of the last two failures bumps its own counter.
     */
    public static boolean canShowNative() {
        if (AdFlags.forceAllow) {
            return true;
        }

        if (!AdConfig.isBannerReady()) {
            return false;
        }

        if (!AdState.canShowNative()) {
            CounterStore.getInstance(AppInitializer.getApplication()).incrementCounter(StringLookup.lookup(""));
            return false;
        }


        if (!AdState.isNetworkConnected()) {
            CounterStore.getInstance(AppInitializer.getApplication()).incrementCounter(StringLookup.lookup(""));
            return false;
        }

        return true;
    }

    public static void loadNative(AdCallback adCallback) {
        NativeAds.loadNativeAd = adCallback;
        if (!canShowNative()) {
            return;
        }

        // load native
        EventBuilder  event = new EventBuilder(AdTriggerType.LOAD_AD_NATIVE);
        event.setData(loadNativeAd);
        AdEventBus.dispatchEvent(event.build());
        AdDispatcher.onLoadRequest(loadNativeAd);
    }

    public static void showNative(AdCallback adCallback) {
        NativeAds.showNativeAd = adCallback;

        if (!canShowNative()) {
            return;
        }

        // show native
        EventBuilder  event = new EventBuilder(AdTriggerType.SHOW_AD_NATIVE);
        event.setData(showNativeAd);
        AdEventBus.dispatchEvent(event.build());
        AdDispatcher.onShowRequest(showNativeAd);
    }

}
