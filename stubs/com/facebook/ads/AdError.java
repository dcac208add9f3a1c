/** Stand-in for Facebook Audience Network's AdError (not served): a failed load's code (the stand-in never fails). */
package com.facebook.ads;

public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
