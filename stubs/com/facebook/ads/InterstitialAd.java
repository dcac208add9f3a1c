/**
 * Stand-in for Facebook Audience Network's InterstitialAd (not served): a load answers on the main looper; show
 * reports it displayed, then dismissed once the main looper runs on.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean shown;

    /**
     * The placement id is dropped, so no ad is ever requested for it.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    /** A shown ad cannot be shown again. */
    public boolean isAdInvalidated() {
        return shown;
    }

    public InterstitialShowAdConfigBuilder buildShowAdConfig() {
        return new InterstitialShowAdConfigBuilder();
    }

    public boolean show(InterstitialShowAdConfig config) {
        shown = true;
        listener.onInterstitialDisplayed(this);
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialShowAdConfigBuilder {
        public InterstitialShowAdConfig build() {
            return new InterstitialShowAdConfig();
        }
    }

    public static class InterstitialShowAdConfig {
    }
}
