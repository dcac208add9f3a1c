package ads2;

import events.EventBuilder;
import events.EventType;
import app.ads2.AppInitializer;
import app.flags.AdFlags;
import app.settings.CounterStore;
import app.share.AdCallback;
import strings.StringLookup;

public class NativeAds {
    public static AdCallback showNativeAd;
    public static AdCallback loadNativeAd;

    public static boolean canShowNative() {
        if (AdFlags.forceAllow) {
            return true;
        }

        if (!AdConfig.isBannerReady()) {
            return false;
        }

        if (!AdState.canShowInterstitial()) {
            CounterStore.getInstance(AppInitializer.getApplication()).increment(StringLookup.lookup(""));
            return false;
        }


        if (!AdState.isSdkInitialized()) {
            CounterStore.getInstance(AppInitializer.getApplication()).increment(StringLookup.lookup(""));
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
        EventBuilder  event = new EventBuilder(EventType.LOAD_AD_NATIVE);
        event.setCallback(loadNativeAd);
        AdEventBus.dispatchEvent(event.build());
        AdDispatcher.onLoadRequest(loadNativeAd);
    }

    public static void showNative(AdCallback adCallback) {
        NativeAds.showNativeAd = adCallback;

        if (!canShowNative()) {
            return;
        }

        // show native
        EventBuilder  event = new EventBuilder(EventType.SHOW_AD_NATIVE);
        event.setCallback(showNativeAd);
        AdEventBus.dispatchEvent(event.build());
        AdDispatcher.onShowRequest(showNativeAd);
    }

}
