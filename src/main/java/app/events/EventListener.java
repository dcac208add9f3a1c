package app.events;

/** A bus listener that takes its events as {@link EventCallback} (every event on the bus is one). */
public interface EventListener extends app.event.EventListener {
    void onEvent(EventCallback event);

    @Override
    default void onEvent(app.event.BaseEvent event) {
        onEvent((EventCallback) event);
    }
}
