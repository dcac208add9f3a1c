/**
 * Stand-in for MoPub's MoPubInterstitial (not served): a load answers on the main looper; show reports it shown,
 * then dismissed once the main looper runs on.
 */
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.StandIn;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    /**
     * Reports shown and returns true even before load answers; MoPub's show returns false when no
     * ad is ready.
     */
    public boolean show() {
        listener.onInterstitialShown(this);
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
        return true;
    }
}
