package app.over;

import app.events.EventCallback;

/** A load or show request for an "over" slot (payload: the AdCallback). */
public class AdOverrideEvent extends EventCallback {
    public enum AdOverrideType {
        SHOW_AD_INTERSTITIAL, SHOW_AD_NATIVE, LOAD_AD_INTERSTITIAL, LOAD_AD_NATIVE
    }

    private final AdOverrideType type;

    public AdOverrideEvent(AdOverrideType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public AdOverrideType getType() {
        return type;
    }
}
