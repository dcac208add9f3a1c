package events;

/**
 * The base of every event on the app's event bus: an event carries one payload (an ad request, a load or show
 * result). The other packages' base events ({@code bus.BusEvent}, {@code app.event.BaseEvent},
 * {@code app.events.EventCallback}) are this type under the names their listeners use.
 */
public abstract class Event {
    protected Object payload;

    public Object getPayload() {
        return payload;
    }
}
