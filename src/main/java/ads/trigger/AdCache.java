package ads.trigger;

import java.util.EnumMap;
import java.util.Map;

import app.share.AdCallback;

/**
 * The slot cache: per ad slot, the loaded ad not yet shown, and the show request parked until a load for the slot
 * ends. Read from the splash screen's worker thread too, so every access is synchronized.
 */
public class AdCache {
    public enum AdSlot {
        AD_INVALID, AD_TRIG_INTERSTITIAL, AD_TRIG_BANNER, AD_TRIG_NATIVE, AD_TRIG_SPLASH,
        AD_OVER_INTERSTITIAL, AD_OVER_NATIVE
    }

    private static final Map<AdSlot, Object> ads = new EnumMap<>(AdSlot.class);
    private static final Map<AdSlot, AdCallback> parked = new EnumMap<>(AdSlot.class);

    public static synchronized void put(AdSlot slot, Object ad) {
        ads.put(slot, ad);
    }

    public static synchronized Object get(AdSlot slot) {
        return ads.get(slot);
    }

    public static synchronized boolean isCacheValid(AdSlot slot) {
        return ads.get(slot) != null;
    }

    public static synchronized void clear(AdSlot slot) {
        ads.remove(slot);
    }

    public static synchronized void park(AdSlot slot, AdCallback callback) {
        parked.put(slot, callback);
    }

    /** Takes the show request parked for the slot, if any: it is served once. */
    public static synchronized AdCallback takeParked(AdSlot slot) {
        return parked.remove(slot);
    }
}
