/** Stand-in for Google Mobile Ads' AdListener (not served): the load callbacks, empty until overridden. */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
