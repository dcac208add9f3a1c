/*
 * A bus event that carries a loader's LoadResult, tagged with the slot the load served.
 * SplashAdLoader posts TRIG_LOAD_SPLASH_RESULT through the Builder.
 */
package app.ads;

import app.events.EventCallback;

/** A loader's result for a slot (payload: the LoadResult). */
public class AdOverLoadEvent extends EventCallback {
    /**
     * Four trigger-slot results and two over-slot results; the type tells listeners which slot the
     * LoadResult payload belongs to.
     */
    public enum AdOverLoadType {
        TRIG_LOAD_INTERSTITIAL_RESULT, TRIG_LOAD_BANNER_RESULT, TRIG_LOAD_NATIVE_RESULT, TRIG_LOAD_SPLASH_RESULT,
        OVER_LOAD_RESULT, OVER_LOAD_NATIVE_RESULT
    }

    private final AdOverLoadType type;

    public AdOverLoadEvent(AdOverLoadType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public AdOverLoadType getType() {
        return type;
    }

    /**
     * Same pattern as AdCacheEvent's builder: the type is fixed, the payload is null unless set,
     * and each build returns a new event.
     */
    public static class Builder {
        private final AdOverLoadType type;
        private Object payload;

        public Builder(AdOverLoadType type) {
            this.type = type;
        }

        public Builder setPayload(Object payload) {
            this.payload = payload;
            return this;
        }

        public AdOverLoadEvent build() {
            return new AdOverLoadEvent(type, payload);
        }
    }
}
