package app.ads2;

import app.events.EventCallback;

/** An app-side ad request (payload: the AdCallback) that AdEventBus hands to the format's gate. */
public class AdEvent extends EventCallback {
    public enum AdEventType {
        LOAD_INTERSTITIAL, SHOW_INTERSTITIAL, LOAD_BANNER, SHOW_BANNER,
        LOAD_NATIVE, SHOW_NATIVE, LOAD_SPLASH, SHOW_SPLASH
    }

    private final AdEventType type;

    public AdEvent(AdEventType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public AdEventType getType() {
        return type;
    }
}
