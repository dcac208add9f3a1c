package ads;

import app.share.AdCallback;

/** Shows an "over" native ad: its types are ones {@link NativeAdHelper} renders. */
public class NativeAdRenderer {
    public static void showNativeAd(AdCallback request) {
        NativeAdHelper.showNativeAd(request);
    }
}
