package events;

/** Receives the events of the types it registered on {@link EventBus}. */
public interface EventListener {
    void onEvent(Event event);
}
