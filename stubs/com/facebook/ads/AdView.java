/** Stand-in for Facebook Audience Network's banner AdView (not served): a load fills it with the placeholder ad. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    /**
     * The placement id and size are dropped here; the real AdView requests an ad of that size for
     * that placement.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(final AdViewLoadConfig config) {
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                addView(StandIn.placeholder(getContext()));
                config.listener.onAdLoaded(AdView.this);
            }
        });
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
