package ads2;

import app.events.EventCallback;

/** A load or show request for a trigger slot (payload: the AdCallback), or a show result (payload: the AdResult). */
public class AdTriggerEvent extends EventCallback {
    public enum AdTriggerType {
        LOAD_AD_INTERSTITIAL, LOAD_AD_BANNER, LOAD_AD_NATIVE, LOAD_AD_SPLASH,
        SHOW_AD_INTERSTITIAL, SHOW_AD_BANNER, SHOW_AD_NATIVE, SHOW_AD_SPLASH,
        TRIG_SHOW_INTERSTITIAL_RESULT, TRIG_SHOW_BANNER_RESULT, TRIG_SHOW_NATIVE_RESULT, TRIG_SHOW_SPLASH_RESULT
    }

    private final AdTriggerType type;

    public AdTriggerEvent(AdTriggerType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public AdTriggerType getType() {
        return type;
    }
}
