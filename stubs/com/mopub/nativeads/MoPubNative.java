/** Stand-in for MoPub's MoPubNative (not served): a request answers on the main looper with the placeholder ad. */
package com.mopub.nativeads;

import android.content.Context;

import com.mopub.common.StandIn;

import java.util.Map;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
    }

    /**
     * Never calls onNativeFail, which MoPub uses when no ad is served.
     */
    public void makeRequest(RequestParameters parameters) {
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                listener.onNativeLoad(new NativeAd());
            }
        });
    }
}
