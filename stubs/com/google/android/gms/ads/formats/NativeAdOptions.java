/**
 * Stand-in for Google Mobile Ads' NativeAdOptions (not served): where the AdChoices icon goes (the placeholder
 * ad has none).
 */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
