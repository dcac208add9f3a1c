package events;

import ads2.AdTriggerEvent;

/** Builds an {@link AdTriggerEvent} of a type with its payload (an ad request or a show result). */
public class EventBuilder {
    private final AdTriggerEvent.AdTriggerType type;
    private Object payload;

    public EventBuilder(AdTriggerEvent.AdTriggerType type) {
        this.type = type;
    }

    public EventBuilder setData(Object payload) {
        this.payload = payload;
        return this;
    }

    public AdTriggerEvent build() {
        return new AdTriggerEvent(type, payload);
    }
}
