/** Stand-in for MoPub's banner MoPubView (not served): a load fills it with the placeholder ad. */
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

import com.mopub.common.StandIn;

public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports loaded, never onBannerFailed, which MoPub calls when no ad is served.
     */
    public void loadAd() {
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                addView(StandIn.placeholder(getContext()));
                listener.onBannerLoaded(MoPubView.this);
            }
        });
    }
}
