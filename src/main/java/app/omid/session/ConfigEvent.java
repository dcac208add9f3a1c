/*
 * A bus event carrying only its type; the Builder holds the type, and each build() returns a new
 * event with it.
 */
package app.omid.session;

import app.events.EventCallback;

/** Posted when the remote config changed. */
public class ConfigEvent extends EventCallback {
    /**
     * Only value, posted by AppInitializer.start.
     */
    public enum Type {
        CFG_CHANGE
    }

    private final Type type;

    public ConfigEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public static class Builder {
        private final Type type;

        public Builder(Type type) {
            this.type = type;
        }

        public ConfigEvent build() {
            return new ConfigEvent(type);
        }
    }
}
