package ads.trigger;

/** The slot cache under the names the splash screen reads it by: a slot's trigger is enabled while its ad is cached. */
public class AnalyticsLogger extends AdCache {
    public interface AnalyticsEvents {
        AdSlot AD_TRIG_SPLASH = AdSlot.AD_TRIG_SPLASH;
    }

    public static boolean isTriggerEnabled(AdSlot slot) {
        return isCacheValid(slot);
    }
}
