package app.ads2;

import admost.sdk.AdMostViewBinder;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

/** The renderers and view binders the native ad requests of MoPub and AdMost are made with. */
public class AdNetworkInitializer {
    public static void registerNativeRenderers(MoPubNative moPubNative) {
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(0).build()));
    }

    public static AdMostViewBinder createAdMostInterstitialBinder() {
        return new AdMostViewBinder.Builder(0).build();
    }
}
