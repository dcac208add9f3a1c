package app.ads2;

import app.share.AdCallback;

/** The request the app passes with a container: {@link #loadAd()} runs once the ad is shown in it. */
public class BaseAdController extends AdCallback {
    public void loadAd() {
    }

    @Override
    public void onShowResult(boolean shown) {
        super.onShowResult(shown);
        if (shown) {
            loadAd();
        }
    }
}
