package app.ads;

import events.EventBus;

/** Posts the loaders' result events on the app's event bus. */
public class AdEventRouter {
    public static void postEvent(AdOverLoadEvent event) {
        EventBus.post(event);
    }
}
