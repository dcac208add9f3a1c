package bus;

/** A bus listener that takes its events as {@link BusEvent} (every event on the bus is one). */
public interface EventListener extends events.EventListener {
    void onEvent(BusEvent event);

    @Override
    default void onEvent(events.Event event) {
        onEvent((BusEvent) event);
    }
}
