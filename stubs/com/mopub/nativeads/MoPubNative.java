/** Stand-in for MoPub's MoPubNative (not served): a request answers on the main looper with the placeholder ad. */
package com.mopub.nativeads;

import android.content.Context;

import com.mopub.common.StandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final MoPubNativeNetworkListener listener;
    private final List<MoPubStaticNativeAdRenderer> renderers = new ArrayList<>();
    private Map<String, Object> localExtras;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = localExtras;
    }

    public void makeRequest(RequestParameters parameters) {
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                listener.onNativeLoad(new NativeAd());
            }
        });
    }
}
