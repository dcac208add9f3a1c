/**
 * Stand-in for MoPub's MoPubStaticNativeAdRenderer (not served): renders native ads with a view binder (the
 * placeholder ad needs none).
 */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
