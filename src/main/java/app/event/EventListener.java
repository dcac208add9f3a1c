package app.event;

/** A bus listener that takes its events as {@link BaseEvent} (every event on the bus is one). */
public interface EventListener extends bus.EventListener {
    void onEvent(BaseEvent event);

    @Override
    default void onEvent(bus.BusEvent event) {
        onEvent((BaseEvent) event);
    }
}
