/**
 * Stand-in for MoPub's SdkConfiguration (not served): the SDK's start settings (the stand-in's start
 * needs none).
 */
package com.mopub.common;

public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
