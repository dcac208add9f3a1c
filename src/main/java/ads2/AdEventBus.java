/*
 * Routes the events registered in registerEventListeners to the per-format ad classes and to
 * AdDispatcher. AdEvent requests go to the load or show method of InterstitialAds, BannerAds,
 * NativeAds or SplashAds, which post their own trigger events back through dispatchEvent. Load and
 * cache results go to AdDispatcher.onLoadResult. Show results go to AdDispatcher.onShowResult, and
 * interstitial and splash show results also go to their own classes. A ConfigEvent recomputes the
 * readiness flags in AdState that the format gates read.
 */
package ads2;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdOverLoadEvent;
import app.ads2.AdEvent;
import app.ads2.AppInitializer;
import events.EventBus;
import app.events.EventCallback;
import app.events.EventListener;
import app.omid.session.ConfigEvent;
import app.share.AdCallback;
import app.share.AdResult;
import app.share.LoadResult;
import strings.StringLookup;
import app.telemetry.StringUtils;
import ui.Toaster;
import ads2.AdTriggerEvent;
import ads.trigger.AdCacheEvent;

public class AdEventBus implements EventListener {

    /**
     * Lazily created with double-checked locking; volatile makes a thread that sees a non-null
     * reference also see a fully constructed object.
     */
    public static volatile AdEventBus instance;
    public static AdEventBus getInstance() {
        if (instance == null) {
            synchronized (AdEventBus.class) {
                if (instance == null) {
                    instance = new AdEventBus();
                }
            }
        }
        return instance;
    }

    public AdEventBus() {

        StringLookup.lookup("");
        StringLookup.lookup("");
        new Intent();
        new Bundle();
        new Intent();

    }
    /**
     * Must run before events are expected: it subscribes the singleton for these five event
     * classes, and onEvent has branches only for them.
     */
    public static void registerEventListeners() {
        List<Class<? extends EventCallback>> eventTypes = new ArrayList<>();
        eventTypes.add(ConfigEvent.class);
        eventTypes.add(AdEvent.class);
        eventTypes.add(AdOverLoadEvent.class);
        eventTypes.add(AdCacheEvent.class);
        eventTypes.add(AdTriggerEvent.class);
        EventBus.register(getInstance(), eventTypes);
    }

    /**
     * The format classes publish their LOAD_AD_ and SHOW_AD_ requests through here; if those
     * arrive back as AdTriggerEvent, onEvent passes them by, since it acts only on the
     * TRIG_SHOW_*_RESULT types.
     */
    public static void dispatchEvent(EventCallback event) {
        EventBus.post(event);
    }

    @Override
    public  void onEvent(EventCallback   event) {
        StringUtils stringUtils = new StringUtils();

        String source = StringLookup.lookup("");
        String formatted = stringUtils.format(source,24);
        final String prefix = StringLookup.lookup("");
        String combined = prefix + formatted;

        // Later branches get a non-null callback: the payload itself when it is an AdCallback,
        // otherwise a new empty one. Branches for load and show results cast getPayload() to
        // LoadResult or AdResult directly, so a payload of another type there throws
        // ClassCastException.
        AdCallback callback = null;
        if (event.getPayload() instanceof AdCallback) {
            callback = (AdCallback) event.getPayload();

            Toaster toaster = new Toaster();
             toaster.attach(AppInitializer.getApplication());
        } else {
            // fall back to an empty payload
            callback = new AdCallback();
        }

        // Each of the eight request types maps to one load or show method, and any other type is
        // dropped. The target stores the callback and returns early if its gate refuses.
        if (event instanceof AdEvent) {
            AdEvent.AdEventType adType = ((AdEvent) event).getType();
            if (adType == AdEvent.AdEventType.LOAD_INTERSTITIAL) {
                InterstitialAds.loadInterstitial(callback);
            } else if (adType == AdEvent.AdEventType.SHOW_INTERSTITIAL) {
                InterstitialAds.showInterstitial(callback);
            } else if (adType == AdEvent.AdEventType.LOAD_BANNER) {
                BannerAds.loadBanner(callback);
            } else if (adType == AdEvent.AdEventType.SHOW_BANNER) {
                BannerAds.showBanner(callback);
            } else if (adType == AdEvent.AdEventType.LOAD_NATIVE) {
                NativeAds.loadNative(callback);
            } else if (adType == AdEvent.AdEventType.SHOW_NATIVE) {
                NativeAds.showNative(callback);
            } else if (adType == AdEvent.AdEventType.LOAD_SPLASH) {
                SplashAds.loadSplash(callback);
            } else if (adType == AdEvent.AdEventType.SHOW_SPLASH) {
                SplashAds.showSplash(callback);
            }

        } else if (event instanceof ConfigEvent) {

                //refresh states
                AdState.refreshInterstitialState();
                // Both flags must be recomputed here because the format gates read only these
                // cached AdState booleans, never the config directly.
                AdState.refreshNativeState();

        } else if (event instanceof AdOverLoadEvent) {
            AdOverLoadEvent.AdOverLoadType loadType = ((AdOverLoadEvent) event).getType();
            if (loadType == AdOverLoadEvent.AdOverLoadType.TRIG_LOAD_INTERSTITIAL_RESULT
                    || loadType == AdOverLoadEvent.AdOverLoadType.TRIG_LOAD_BANNER_RESULT
                    || loadType == AdOverLoadEvent.AdOverLoadType.TRIG_LOAD_NATIVE_RESULT
                    || loadType == AdOverLoadEvent.AdOverLoadType.TRIG_LOAD_SPLASH_RESULT) {
                AdDispatcher.onLoadResult(((LoadResult) event.getPayload()));
            }
        } else if (event instanceof AdCacheEvent) {
            AdCacheEvent.AdCacheEventKind cacheKind = ((AdCacheEvent) event).getType();
            if (cacheKind == AdCacheEvent.AdCacheEventKind.CACH_VALID_TRIG_INTERSTITIAL
                    || cacheKind == AdCacheEvent.AdCacheEventKind.CACH_VALID_TRIG_BANNER
                    || cacheKind == AdCacheEvent.AdCacheEventKind.CACH_VALID_TRIG_NATIVE
                    || cacheKind == AdCacheEvent.AdCacheEventKind.CACH_VALID_TRIG_SPLASH) {
                // the payload is the request (the ad stays cached): its load is answered from the cache
                AdDispatcher.onLoadResult(new LoadResult(true, callback.getAd()).setCallback(callback));
            }
        } else if (event instanceof AdTriggerEvent) {
            // Every show result reaches AdDispatcher first. Interstitial and splash results then
            // go to their own classes, which store the result and mark the time when the ad was
            // shown. Banner and native results update nothing else.
            AdTriggerEvent.AdTriggerType triggerType = ((AdTriggerEvent) event).getType();
            if (triggerType == AdTriggerEvent.AdTriggerType.TRIG_SHOW_INTERSTITIAL_RESULT) {
                AdDispatcher.onShowResult(((AdResult) event.getPayload()));

                InterstitialAds.onShowResult( ((AdResult) event.getPayload()));
            } else if (triggerType == AdTriggerEvent.AdTriggerType.TRIG_SHOW_SPLASH_RESULT) {
                AdDispatcher.onShowResult(((AdResult) event.getPayload()));

                SplashAds.onSplashResult( ((AdResult) event.getPayload()));
            } else if (triggerType == AdTriggerEvent.AdTriggerType.TRIG_SHOW_BANNER_RESULT
                    || triggerType == AdTriggerEvent.AdTriggerType.TRIG_SHOW_NATIVE_RESULT) {
                AdDispatcher.onShowResult(((AdResult) event.getPayload()));
            }
        }
    }
}
