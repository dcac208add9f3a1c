/*
 * Sends each ad slot's load request to the loader for that slot, and reloads the ad-unit table
 * when the remote config changes. The class listens on the event bus for two event types: a
 * ConfigEvent goes to AdSelector.reloadConfig, and each need-load kind of AdCacheEvent goes to one
 * loader along with the request's AdCallback. register must run before any of these events can
 * arrive, because the single instance subscribes only there.
 */
package ads;

import ads.trigger.AdCacheEvent;
import app.ads.AdSelector;
import app.ads.BannerAdLoader;
import app.ads.InterstitialLoader2;
import app.ads.SplashAdLoader;
import app.ads.NativeAdLoader;
import app.ads.NativeAdLoader2;
import app.omid.session.ConfigEvent;
import app.share.AdCallback;
import bus.BusEvent;
import events.EventBus;
import bus.EventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The load side of {@link AdShowManager}: hands each slot's need-load event to the loader whose result event serves
 * that slot, and reloads the ad-unit table when the config changes.
 */
public class AdLoadManager implements EventListener {
    /**
     * The one listener that register subscribes; onEvent keeps no state of its own.
     */
    private static final AdLoadManager instance = new AdLoadManager();

    /**
     * Subscribes only AdCacheEvent and ConfigEvent, which is what lets onEvent treat every
     * non-config event as an AdCacheEvent.
     */
    public static void register() {
        List<Class<? extends BusEvent>> interestedEvents = new ArrayList<>();
        interestedEvents.add(AdCacheEvent.class);
        interestedEvents.add(ConfigEvent.class);
        EventBus.register(instance, interestedEvents);
    }

    @Override
    public void onEvent(BusEvent event) {
        if (event instanceof ConfigEvent) {
            AdSelector.reloadConfig();
            return;
        }
        // This cast holds only because register subscribed nothing else; the event's data is the
        // AdCallback of the request that asked for the load.
        AdCacheEvent.AdCacheEventKind kind = ((AdCacheEvent) event).getType();
        AdCallback request = (AdCallback) event.getData();
        // Five need-load kinds are routed. Every other kind, including NEED_LOAD_OVER_INTERSTITIAL
        // and all CACH_VALID, NEED_SHOW, SYNC_SHOW_NOCACH and SHOW_WAIT kinds, falls through and
        // does nothing.
        if (kind == AdCacheEvent.AdCacheEventKind.NEED_LOAD_TRIG_BANNER) {
            BannerAdLoader.refreshProviders(request);
        } else if (kind == AdCacheEvent.AdCacheEventKind.NEED_LOAD_TRIG_INTERSTITIAL) {
            InterstitialLoader2.fillQueue(request);
        } else if (kind == AdCacheEvent.AdCacheEventKind.NEED_LOAD_TRIG_NATIVE) {
            NativeAdLoader2.fillQueue(request);
        } else if (kind == AdCacheEvent.AdCacheEventKind.NEED_LOAD_TRIG_SPLASH) {
            SplashAdLoader.loadSplash(request);
        } else if (kind == AdCacheEvent.AdCacheEventKind.NEED_LOAD_OVER_NATIVE) {
            NativeAdLoader.refreshProviders(request);
        }
    }
}
