/** Stand-in for MoPub's MoPubErrorCode (not served): why a load failed (the stand-in never fails). */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
