package app.flags;

import app.ads.AdSelector;

/** Debug switches of the ad code (all off in this build) and the unit checks of the networks that need one. */
public class AdFlags {
    /** Opens every ad gate. */
    public static boolean forceAllow;
    /** Loads the networks' test units (testMode; debugLog in the splash loader). */
    public static boolean testMode, debugLog;
    /** Has Facebook run as a debug build. */
    public static boolean debug, debugBuild;

    /** A MAX unit is used as the config gives it. */
    public static AdSelector.AdUnit checkMaxUnit(AdSelector.AdUnit unit) {
        return unit;
    }

    /** A MoPub unit is used as the config gives it. */
    public static AdSelector.AdUnit checkMoPubUnit(AdSelector.AdUnit unit) {
        return unit;
    }
}
