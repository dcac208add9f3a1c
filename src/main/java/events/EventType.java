package events;

import ads2.AdTriggerEvent.AdTriggerType;

/** The trigger event types under the names the ad requests and show results are built with. */
public interface EventType {
    AdTriggerType LOAD_AD_INTERSTITIAL = AdTriggerType.LOAD_AD_INTERSTITIAL;
    AdTriggerType LOAD_AD_BANNER = AdTriggerType.LOAD_AD_BANNER;
    AdTriggerType LOAD_AD_NATIVE = AdTriggerType.LOAD_AD_NATIVE;
    AdTriggerType LOAD_AD_SPLASH = AdTriggerType.LOAD_AD_SPLASH;
    AdTriggerType SHOW_AD_INTERSTITIAL = AdTriggerType.SHOW_AD_INTERSTITIAL;
    AdTriggerType SHOW_AD_BANNER = AdTriggerType.SHOW_AD_BANNER;
    AdTriggerType SHOW_AD_NATIVE = AdTriggerType.SHOW_AD_NATIVE;
    AdTriggerType SHOW_AD_SPLASH = AdTriggerType.SHOW_AD_SPLASH;
    AdTriggerType TRIG_SHOW_INTERSTITIAL_RESULT = AdTriggerType.TRIG_SHOW_INTERSTITIAL_RESULT;
    AdTriggerType TRIG_SHOW_BANNER_RESULT = AdTriggerType.TRIG_SHOW_BANNER_RESULT;
    AdTriggerType TRIG_SHOW_NATIVE_RESULT = AdTriggerType.TRIG_SHOW_NATIVE_RESULT;
    AdTriggerType TRIG_SHOW_SPLASH_RESULT = AdTriggerType.TRIG_SHOW_SPLASH_RESULT;
}
