/**
 * Stand-in for MoPub's native NativeAd (not served): the placeholder ad, which reports no impressions
 * or clicks to its event listener.
 */
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
    }
}
