package app.ads2;

import ads2.InterstitialAds;
import app.share.AdCallback;

/** At a screen exit: shows the interstitial if one is loaded (and its gate and interval allow), then loads the next. */
public class InterstitialManager {
    public static void prepareInterstitial() {
        // no request object: an interstitial that is not loaded yet is not waited for
        InterstitialAds.showInterstitial(null);
        InterstitialAds.loadInterstitial(new AdCallback());
    }
}
