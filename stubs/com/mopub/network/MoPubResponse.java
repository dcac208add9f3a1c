/**
 * Stand-in for MoPub's network response type (the MoPub SDK is not served): only its Listener, which gets a
 * response or a network error.
 */
package com.mopub.network;

public class MoPubResponse {
    public interface Listener {
        void onResponse(Object response);

        void onErrorResponse(MoPubNetworkError networkError);
    }
}
