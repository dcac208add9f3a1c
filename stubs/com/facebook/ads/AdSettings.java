/** Stand-in for Facebook Audience Network's AdSettings (not served): the debug-build switch. */
package com.facebook.ads;

public class AdSettings {
    private static boolean debugBuild;

    public static void setDebugBuild(boolean debug) {
        debugBuild = debug;
    }
}
