package events;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one event bus. A listener registers the event classes it wants; an event posted is handed, on the
 * posting thread, to every listener that registered its class or a superclass of it. Listeners may post from
 * inside onEvent. Registering a listener again replaces its classes.
 */
public class EventBus {
    private static final Map<EventListener, List<Class<?>>> listeners = new LinkedHashMap<>();

    public static synchronized void register(EventListener listener, List<? extends Class<?>> eventTypes) {
        listeners.put(listener, new ArrayList<Class<?>>(eventTypes));
    }

    public static void post(Event event) {
        List<Map.Entry<EventListener, List<Class<?>>>> targets;
        synchronized (EventBus.class) {
            targets = new ArrayList<>(listeners.entrySet());
        }
        for (Map.Entry<EventListener, List<Class<?>>> target : targets) {
            for (Class<?> type : target.getValue()) {
                if (type.isInstance(event)) {
                    target.getKey().onEvent(event);
                    break;
                }
            }
        }
    }
}
