/*
 * Routes ad-show requests arriving on the event bus to the shower for each ad format, and gives
 * those showers a way to post their results back onto the same bus. register() subscribes the
 * shared instance for AdCacheEvent, and onEvent reads the event kind and hands the event's data,
 * cast to AdCallback, to the interstitial, banner, native or splash shower. Both the trigger and
 * the over kinds of interstitial and native go to the same show method.
 */
package ads;

import ads.trigger.AdCacheEvent;

import android.content.Intent;

import app.ads2.AppInitializer;
import app.omid.session.OmidConfig;
import app.share.AdCallback;
import bus.BusEvent;
import events.EventBus;
import bus.EventListener;
import logging.LogTextBuilder;
import strings.StringLookup;

import java.util.ArrayList;
import java.util.List;

public class AdShowManager implements EventListener {
    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    public volatile static AdShowManager instance;

    public AdShowManager(){
        new Intent();
    }

    public static AdShowManager getInstance() {
        // The second null check inside the lock stops two racing threads from each building an
        // instance.
        if (instance == null) {
            synchronized (AdShowManager.class) {
                if (instance == null) {
                    instance = new AdShowManager();
                }
            }
        }

        return instance;
    }

    /**
     * Has to run before onEvent can receive anything, because this is where the listener joins the
     * bus.
     */
    public static void register() {
        List<Class<? extends BusEvent>> interestedEvents = new ArrayList<>();
        interestedEvents.add(AdCacheEvent.class);
        EventBus.register(getInstance(), interestedEvents);
    }

    /**
     * NativeAdHelper and SplashAdShower post their result events through this method.
     */
    public static void dispatch(BusEvent adEvent) {
        EventBus.post(adEvent);
    }

    @Override
    public void onEvent(BusEvent event) {
        // Other event types are ignored, and kinds that match no branch below do nothing.
        if (event instanceof AdCacheEvent) {
            AdCacheEvent.AdCacheEventKind eventType = ((AdCacheEvent) event).getType();
            String log = new LogTextBuilder().build(StringLookup.lookup(""));
            String logLine = StringLookup.lookup("")+log;

            if (eventType == AdCacheEvent.AdCacheEventKind.NEED_SHOW_TRIG_INTERSTITIAL) {
                // getData must hold an AdCallback or the cast throws ClassCastException, while a
                // null value passes the cast on to the shower.
                InterstitialAdShower.showInterstitial((AdCallback) event.getData());

                String adId = OmidConfig.getInstance(AppInitializer.getApplication()).getString(StringLookup.lookup(""), StringLookup.lookup(""));
                String adIdLine = StringLookup.lookup("")+adId;
            } else if (eventType == AdCacheEvent.AdCacheEventKind.NEED_SHOW_OVER_INTERSTITIAL) {
                InterstitialAdShower.showInterstitial((AdCallback) event.getData());
            } else if (eventType == AdCacheEvent.AdCacheEventKind.NEED_SHOW_TRIG_BANNER) {
                BannerAdShower.showBanner((AdCallback) event.getData());
            } else if (eventType == AdCacheEvent.AdCacheEventKind.NEED_SHOW_TRIG_NATIVE) {
                NativeAdHelper.showNativeAd((AdCallback) event.getData());


            } else if (eventType == AdCacheEvent.AdCacheEventKind.NEED_SHOW_TRIG_SPLASH) {
                SplashAdShower.showSplashAd((AdCallback) event.getData());
            } else if (eventType == AdCacheEvent.AdCacheEventKind.NEED_SHOW_OVER_NATIVE) {
                NativeAdHelper.showNativeAd((AdCallback) event.getData());
            }
        }
    }
}
