/** Stand-in for Facebook Audience Network's AdSettings (not served): the debug-build switch (no effect here). */
package com.facebook.ads;

public class AdSettings {
    public static void setDebugBuild(boolean debug) {
    }
}
