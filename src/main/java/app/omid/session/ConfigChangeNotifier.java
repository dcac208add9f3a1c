package app.omid.session;

import events.Event;
import events.EventBus;
import events.EventListener;

/**
 * An {@link EventListener} that dispatches config change events
 */
public class ConfigChangeNotifier implements EventListener {

    /**
     * Dispatches a Config change event
     */
    public static void dispatchConfigChange() {
        dispatchEvent(new ConfigEvent.Builder(ConfigEvent.Type.CFG_CHANGE).build());
    }

    public static void dispatchEvent(Event event) {
        EventBus.post(event);
    }

    // It only sends events; nothing it is given needs handling.
    @Override
    public void onEvent(Event event) {
    }

}
