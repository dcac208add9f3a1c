/** Stand-in for AppLovin MAX's MaxAd (applovin-sdk, not served): the ad a callback is about. */
package com.applovin.mediation;

public interface MaxAd {
}
