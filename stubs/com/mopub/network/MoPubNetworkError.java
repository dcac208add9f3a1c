/**
 * Stand-in for MoPub's network error (the MoPub SDK is not served): an exception with a message.
 */
package com.mopub.network;

public class MoPubNetworkError extends Exception {
    public MoPubNetworkError(String message) {
        super(message);
    }
}
