/** Stand-in for Google Mobile Ads' AdRequest (play-services-ads, not served): a request carries nothing here. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
