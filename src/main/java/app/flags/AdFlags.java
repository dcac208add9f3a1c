package app.flags;

import app.ads.AdSelector;

/** Debug switches of the ad code (all off in this build) and the unit checks of the networks that need one. */
public class AdFlags {
    /** Open every ad gate; use the networks' test units; make the networks log as debug builds. */
    public static boolean forceAllow, testMode, debugLog, debug, debugBuild;

    /** A MAX unit is used as the config gives it. */
    public static AdSelector.AdUnit checkMaxUnit(AdSelector.AdUnit unit) {
        return unit;
    }

    /** A MoPub unit is used as the config gives it. */
    public static AdSelector.AdUnit checkMoPubUnit(AdSelector.AdUnit unit) {
        return unit;
    }
}
