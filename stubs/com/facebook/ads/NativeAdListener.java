/** Stand-in for Facebook Audience Network's NativeAdListener (not served). */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
