/** Stand-in for Google Mobile Ads' banner AdView (not served): a load fills it with the placeholder ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener = new AdListener();

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                addView(StandIn.placeholder(getContext()));
                adListener.onAdLoaded();
            }
        });
    }
}
