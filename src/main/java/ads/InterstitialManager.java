package ads;

import app.share.AdCallback;

/** Shows an "over" interstitial: its types are ones {@link InterstitialAdShower} shows. */
public class InterstitialManager {
    public static void postShow(AdCallback request) {
        InterstitialAdShower.showInterstitial(request);
    }
}
