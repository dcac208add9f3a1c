/*
 * Loads one native ad by working through an ordered list of networks, with the same queue and
 * reporting logic as the interstitial loader but its own static state. fillQueue refills adQueue
 * from the configured order, minus the MoPub and AdMost native entries, and calls loadFirst.
 * loadFirst dispatches the head network, fails any network it has no branch for, and delivers a
 * failure at once when the queue is empty. Results go out as TRIG_LOAD_NATIVE_RESULT events.
 */
package app.ads;

import admost.sdk.AdMostView;
import admost.sdk.listener.AdMostViewListener;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;

import app.ads2.AdNetworkInitializer;
import app.ads2.AppInitializer;
import app.ads2.MopubInitializer;
import app.flags.AdFlags;
import app.lifecycle.ActivityLifecycleTracker;
import app.share.AdCallback;
import app.share.LoadResult;
import events.EventBus;
import strings.StringLookup;
import app.telemetry.CallerLogger;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

public class NativeAdLoader2 {

    /**
     * Placement key combined with each network value in AdSelector.selectAd.
     */
    public static final String configKey = AdCache.getPlacement(StringLookup.lookup(""));

    /**
     * Remaining networks to try; the head is the one currently loading.
     */
    public static List<AdNetwork> adQueue = new ArrayList<>();

    /**
     * Dispatch time in milliseconds; 0 means no load is pending.
     */
    public static long lastLoadTime = 0;

    /**
     * Example: with the queue [MAX, ADMOB], MAX has no branch and goes straight to
     * handleResult(false), which drops it and loads ADMOB.
     */
    public static synchronized void loadFirst(AdCallback adCallback) {
        if (adQueue != null && adQueue.size() > 0) {
            AdNetwork network = adQueue.get(0);

            if (network == AdNetwork.ADMOB) {
                loadAdMob(adCallback);
            } else if (network == AdNetwork.FACEBOOK) {
                loadFacebook(adCallback);
            } else if (network == AdNetwork.MOPUB) {
                loadMoPub(adCallback);
            } else if (network == AdNetwork.ADMOST) {
                loadAdMost(adCallback);
            } else {
                handleResult(false, null, adCallback);
            }

            lastLoadTime = System.currentTimeMillis();
        } else {
            // Unlike the interstitial loader, an empty queue is answered immediately with a
            // failure, so the callback always gets a reply.
            deliverResult(false, null, adCallback);
        }
    }

    public static void notifyResult(boolean success, Object object, AdCallback callback) {
        handleResult(success, object, callback);
    }

    public static void deliverResult(boolean success, Object object, AdCallback callback) {
        LoadResult result = new LoadResult(success, object);
        result.setCallback(callback);

        // The event type is the only difference from the interstitial loader's delivery.
        AdOverLoadEvent.Builder builder = new AdOverLoadEvent.Builder(AdOverLoadEvent.AdOverLoadType.TRIG_LOAD_NATIVE_RESULT);
        builder.setPayload(result);

        EventBus.post(builder.build());
    }

    public static void handleResult(boolean success, Object object,
                                    AdCallback callback) {
        synchronized (NativeAdLoader2.class) {
            if (success) {
                adQueue.clear();
                lastLoadTime = 0;
                deliverResult(success, object, callback);
            } else {
                // Drop the failed network and try the next one in the queue
                if (adQueue.size() > 0) {
                    adQueue.remove(0);
                }

                lastLoadTime = 0;

                if (adQueue.size() > 0) {
                    loadFirst(callback);
                } else {
                    adQueue.clear();
                    deliverResult(success, object, callback);
                }
            }
        }
    }

    /**
     * Same refill rule as the interstitial loader: if a load began less than 10 seconds ago, the
     * call returns and its callback gets nothing from this call.
     */
    public static void fillQueue(AdCallback callback) {
        synchronized (NativeAdLoader2.class) {
            if (adQueue != null && adQueue.size() > 0) {
                // A load started less than 10 seconds ago is still considered in progress
                if (lastLoadTime != 0) {
                    // Example: lastLoadTime is 2,000,000 and now is 2,009,999, which is below
                    // 2,010,000, so the method returns early.
                    if (System.currentTimeMillis() < (lastLoadTime + (10 * 1000))) {
                        return;
                    }
                }

                adQueue.clear();
            }

            List<AdNetwork> order = AdConfigs.loadOrder(StringLookup.lookup(""));
            if (order != null && order.size() > 0) {
                adQueue.addAll(order);

                // The MoPub and AdMost native entries are not loaded by this loader
                adQueue.remove(AdNetwork.MOPUBNATIVE);
                // List.remove(Object) drops only the first occurrence. A repeated entry later in
                // the order stays in the queue and is then failed by loadFirst's else branch.
                adQueue.remove(AdNetwork.ADMOSTNATIVE);
            }

            lastLoadTime = 0;
        }

        // Runs without the block's lock; loadFirst is synchronized on the same class.
        loadFirst(callback);
    }

    /**
     * Native ads via AdMostView; it needs the foreground activity, and the view itself is the
     * payload.
     */
    public static void loadAdMost(final AdCallback callback) {
        AdSelector.AdUnit unit = AdSelector.selectAd(configKey, AdNetwork.ADMOST.getValue());
        if (unit == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            handleResult(false, null, callback);
            return;
        }

        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (activity == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            handleResult(false, null, callback);
            return;
        }

        String adUnitId = unit.getId();

        final AdMostView view = new AdMostView(activity, adUnitId, null, AdNetworkInitializer.createAdMostInterstitialBinder());
        AdMostViewListener listener = new AdMostViewListener() {

            @Override
            public void onReady(String zoneId, int networkId, View banner) {
                notifyResult(true, view, callback);
            }

            @Override
            public void onFail(int reason) {
                notifyResult(false, null, callback);
            }

            @Override
            public void onClick(String network) {

            }

        };

        view.setListener(listener);
        // Unlike the interstitial loader's AdMostView, load is called without the unit id.
        view.load();
    }

    /**
     * Native AdMob load through AdLoader from the application context. When AdFlags.testMode is
     * set, the configured id is replaced by a looked-up one.
     */
    public static void loadAdMob(final AdCallback callback) {
        AdSelector.AdUnit unit = AdSelector.selectAd(configKey, AdNetwork.ADMOB.getValue());
        if (unit == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            handleResult(false, null, callback);
            return;
        }

        String id = unit.getId();
        unit.getKey();

        if (AdFlags.testMode) {
            id = StringLookup.lookup("");
        }

        AdRequest request = new AdRequest.Builder().build();

        AdLoader adLoader = new AdLoader.Builder(AppInitializer.getApplication(), id)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        CallerLogger.logMessage(StringLookup.lookup(""));
                        // Success is reported by the unified-ad callback, while failure comes from
                        // the separate AdListener.
                        notifyResult(true, unifiedNativeAd, callback);
                    }
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        CallerLogger.logMessage(StringLookup.lookup(""));
                        notifyResult(false, null, callback);
                    }

                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // AdChoices icon in the bottom-right corner
                        .setAdChoicesPlacement(2)
                        .build())
                .build();

        adLoader.loadAd(request);
    }

    /**
     * The payload is the NativeAd created here, not the Ad argument of onAdLoaded.
     */
    public static void loadFacebook(final AdCallback callback) {
        AdSelector.AdUnit unit = AdSelector.selectAd(configKey, AdNetwork.FACEBOOK.getValue());
        if (unit == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            handleResult(false, null, callback);
            return;
        }

        if (AdFlags.debugBuild) {
            AdSettings.setDebugBuild(true);
        }

        String id = unit.getId();

        final NativeAd nativeAd = new NativeAd(AppInitializer.getApplication(), id);
        NativeAdListener adListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                CallerLogger.logMessage(StringLookup.lookup("") + adError.getErrorCode());
                notifyResult(false, null, callback);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                CallerLogger.logMessage(StringLookup.lookup(""));
                notifyResult(true, nativeAd, callback);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {  }

        };
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * MoPub in the native waterfall uses MoPubNative after initialisation. The unit passes through
     * AdFlags.checkMoPubUnit, and null counts as failure.
     */
    public static void loadMoPub(final AdCallback callback) {
        AdSelector.AdUnit unit = AdSelector.selectAd(configKey, AdNetwork.MOPUB.getValue());
        unit = AdFlags.checkMoPubUnit(unit);
        if (unit == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            handleResult(false, null, callback);
            return;
        }

        final String id = unit.getId();

        MopubInitializer.initMopub(id, new MopubInitializer.InitCallback() {

            @Override
            public void onReady() {
                MoPubNative mpn = new MoPubNative(AppInitializer.getApplication(), id, new MoPubNative.MoPubNativeNetworkListener() {

                    @Override
                    public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {
                        notifyResult(true, nativeAd, callback);
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                        notifyResult(false, null, callback);
                    }

                });

                AdNetworkInitializer.registerNativeRenderers(mpn);

                // Five assets are requested; SPONSORED is not among them.
                EnumSet<RequestParameters.NativeAdAsset> assets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.ICON_IMAGE
                );

                HashMap<String, Object> localExtras = new HashMap<>();
                localExtras.put(StringLookup.lookup(""), 0);

                RequestParameters parameters = new RequestParameters.Builder()
                        .desiredAssets(assets)
                        .build();

                mpn.setLocalExtras(localExtras);
                mpn.makeRequest(parameters);
            }
        });
    }

}
