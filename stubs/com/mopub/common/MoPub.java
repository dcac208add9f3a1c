/** Stand-in for MoPub's MoPub entry point (not served): the SDK start, which ends on the main looper. */
package com.mopub.common;

import android.content.Context;

public class MoPub {
    private static volatile boolean initialized;

    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                listener.onInitializationFinished();
            }
        });
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }
}
