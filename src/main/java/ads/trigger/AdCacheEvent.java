/*
 * A bus event that carries one slot decision (a kind) plus the requesting AdCallback as its
 * payload. It is built either directly or through AdCacheEventBuilder. Listeners such as
 * AdLoadManager switch on getType and read the payload back as the event's data.
 */
package ads.trigger;

import app.events.EventCallback;

/** What the slot state machine decided for a slot (payload: the AdCallback of the request). */
public class AdCacheEvent extends EventCallback {
    /**
     * The kinds form five groups (CACH_VALID, NEED_LOAD, NEED_SHOW, SYNC_SHOW_NOCACH, SHOW_WAIT),
     * each naming the same six slots: trigger interstitial, banner, native and splash, and over
     * interstitial and native.
     */
    public enum AdCacheEventKind {
        CACH_VALID_TRIG_INTERSTITIAL, CACH_VALID_TRIG_BANNER, CACH_VALID_TRIG_NATIVE, CACH_VALID_TRIG_SPLASH,
        CACH_VALID_OVER_INTERSTITIAL, CACH_VALID_OVER_NATIVE,
        NEED_LOAD_TRIG_INTERSTITIAL, NEED_LOAD_TRIG_BANNER, NEED_LOAD_TRIG_NATIVE, NEED_LOAD_TRIG_SPLASH,
        NEED_LOAD_OVER_INTERSTITIAL, NEED_LOAD_OVER_NATIVE,
        NEED_SHOW_TRIG_INTERSTITIAL, NEED_SHOW_TRIG_BANNER, NEED_SHOW_TRIG_NATIVE, NEED_SHOW_TRIG_SPLASH,
        NEED_SHOW_OVER_INTERSTITIAL, NEED_SHOW_OVER_NATIVE,
        SYNC_SHOW_NOCACH_TRIG_INTERSTITIAL, SYNC_SHOW_NOCACH_TRIG_BANNER, SYNC_SHOW_NOCACH_TRIG_NATIVE,
        SYNC_SHOW_NOCACH_TRIG_SPLASH, SYNC_SHOW_NOCACH_OVER_INTERSTITIAL, SYNC_SHOW_NOCACH_OVER_NATIVE,
        SHOW_WAIT_TRIG_INTERSTITIAL, SHOW_WAIT_TRIG_BANNER, SHOW_WAIT_TRIG_NATIVE, SHOW_WAIT_TRIG_SPLASH,
        SHOW_WAIT_OVER_INTERSTITIAL, SHOW_WAIT_OVER_NATIVE
    }

    private final AdCacheEventKind type;

    public AdCacheEvent(AdCacheEventKind type, Object payload) {
        this.type = type;
        // payload is the field inherited from EventCallback; AdLoadManager reads it back through
        // getData.
        this.payload = payload;
    }

    public AdCacheEventKind getType() {
        return type;
    }

    /**
     * The kind is fixed when the builder is created, and the payload stays null unless setPayload
     * is called. Each build returns a new event with the current values.
     */
    public static class AdCacheEventBuilder {
        private final AdCacheEventKind kind;
        private Object payload;

        public AdCacheEventBuilder(AdCacheEventKind kind) {
            this.kind = kind;
        }

        public AdCacheEventBuilder setPayload(Object payload) {
            this.payload = payload;
            return this;
        }

        public AdCacheEvent build() {
            return new AdCacheEvent(kind, payload);
        }
    }
}
