package app.ads2;

import android.widget.FrameLayout;

import ads2.NativeAds;

/**
 * Requests a native ad for a container and asks to show it there: the show request waits for the load, and the
 * controller's loadAd() runs once the ad is in the container.
 */
public class NativeAdManager {
    public static void loadAndShowNative(BaseAdController controller, FrameLayout container) {
        controller.setContainer(container);
        NativeAds.loadNative(controller);
        NativeAds.showNative(controller);
    }
}
