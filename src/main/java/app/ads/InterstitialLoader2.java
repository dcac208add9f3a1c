/*
 * Loads one full-screen ad by working through an ordered list of ad networks, one at a time, until
 * one of them loads. fillQueue fills the shared static queue from the configured order and calls
 * loadFirst, which hands the head network to its per-network loader. Each loader reports back
 * through handleResult (when it fails at once) or notifyResult (from its SDK listener). A failure
 * drops the head and tries the next network; a success, or running out of networks, clears the
 * queue and posts a LoadResult on the event bus. adQueue and lastLoadTime are changed under the
 * class lock, and lastLoadTime marks a load still in flight.
 */
package app.ads;

import admost.sdk.AdMostInterstitial;
import admost.sdk.AdMostView;
import admost.sdk.listener.AdMostAdListener;
import admost.sdk.listener.AdMostViewListener;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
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
import app.telemetry.SamplingHelper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

public class InterstitialLoader2 {

    /**
     * Placement key shared by every AdSelector.selectAd call in this class; each loader pairs it
     * with its own network value to pick an ad unit.
     */
    public static final String configKey = AdCache.getPlacement(StringLookup.lookup(""));

    /**
     * Networks still to try, in order; the head is the one being loaded. Shown code changes it
     * only while holding the class lock.
     */
    public static List<AdNetwork> adQueue = new ArrayList<>();

    /**
     * Time in milliseconds of the last dispatch from loadFirst. Results and refills reset it to 0,
     * so a nonzero value means a load is in flight.
     */
    public static long lastLoadTime = 0;

    /**
     * An empty queue does nothing and delivers no result. A network with no branch here starts no
     * loader and gets no result, but still sets lastLoadTime, so fillQueue will only refill after
     * the 10-second window has passed.
     */
    public static synchronized void loadFirst(AdCallback callback) {
        if (adQueue != null && adQueue.size() > 0) {
            AdNetwork network = adQueue.get(0);

            if (network == AdNetwork.ADMOB) {
                loadAdMob(callback);
            } else if (network == AdNetwork.FACEBOOK) {
                loadFacebook(callback);
            } else if (network == AdNetwork.MOPUBNATIVE) {
                loadMoPubNative(callback);
            } else if (network == AdNetwork.MOPUB) {
                loadMoPub(callback);
            } else if (network == AdNetwork.MAX) {
                loadMax(callback);
            } else if (network == AdNetwork.ADMOST) {
                loadAdMost(callback);
            } else if (network == AdNetwork.ADMOSTNATIVE) {
                loadAdMostNative(callback);
            }

            // This runs after the loader returns. If the loader failed synchronously, handleResult
            // wrote 0 or started the next network, and this line then overwrites the value with
            // the current time.
            lastLoadTime = System.currentTimeMillis();
        }
    }

    /**
     * Called by the SDK listener callbacks in every loader; it just forwards to handleResult.
     */
    public static void notifyResult(boolean success, Object object, AdCallback callback) {
        handleResult(success, object, callback);
    }

    /**
     * The callback is not called here. It travels inside the LoadResult on a
     * TRIG_LOAD_INTERSTITIAL_RESULT event, and whoever handles that event must use it.
     */
    public static void deliverResult(boolean success, Object object, AdCallback callback) {
        LoadResult result = new LoadResult(success, object);
        result.setCallback(callback);

        AdOverLoadEvent.Builder builder = new AdOverLoadEvent.Builder(AdOverLoadEvent.AdOverLoadType.TRIG_LOAD_INTERSTITIAL_RESULT);
        builder.setPayload(result);

        EventBus.post(builder.build());
    }

    /**
     * Example: with the queue [ADMOB, FACEBOOK], an AdMob failure removes ADMOB and starts
     * Facebook. If Facebook also fails, the queue is empty and a failure with a null object is
     * delivered. A success at any point clears the remaining entries, so no later network is
     * tried.
     */
    public static void handleResult(boolean success, Object object,
                                    AdCallback callback) {
        // Holding the lock makes "drop the head, start the next" a single step with respect to
        // fillQueue. Calling loadFirst from inside is safe because Java monitors are reentrant on
        // the same thread.
        synchronized (InterstitialLoader2.class) {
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
     * Builds a fresh queue and starts it. If a load began less than 10 seconds ago, the call
     * returns without doing anything.
     */
    public static void fillQueue(AdCallback callback) {
        synchronized (InterstitialLoader2.class) {
            if (adQueue != null && adQueue.size() > 0) {
                // A load started less than 10 seconds ago is still considered in progress
                if (lastLoadTime != 0) {
                    // Example: lastLoadTime is 1,000,000 and now is 1,005,000, which is below
                    // 1,010,000. The method returns early, and this call's callback never receives
                    // a result from this call.
                    if (System.currentTimeMillis() < (lastLoadTime + (10 * 1000))) {
                        return;
                    }
                }

                // A queue whose load is older than 10 seconds, or which has no load marked, is
                // discarded so that the new order replaces it instead of being appended to it.
                adQueue.clear();
            }

            // If the configured order is null or empty, the queue stays empty and loadFirst
            // delivers nothing for this callback.
            List<AdNetwork> order = AdConfigs.loadOrder(StringLookup.lookup(""));
            if (order != null && order.size() > 0) {
                adQueue.addAll(order);
            }

            lastLoadTime = 0;
        }

        // Called outside the synchronized block; loadFirst takes the class lock itself.
        loadFirst(callback);
    }

    /**
     * Every loader follows the same pattern. It picks a unit for its network and fails
     * synchronously through handleResult when a precondition is missing. Otherwise it creates the
     * SDK object, attaches a listener, and reports asynchronously through notifyResult.
     */
    public static void loadAdMost(final AdCallback callback) {
        AdSelector.AdUnit unit = AdSelector.selectAd(configKey, AdNetwork.ADMOST.getValue());
        if (unit == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            handleResult(false, null, callback);
            return;
        }

        String id = unit.getId();
        unit.getKey();

        // The AdMost interstitial needs the current foreground activity; without one, this network
        // counts as failed.
        if (ActivityLifecycleTracker.getCurrentActivity() == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            handleResult(false, null, callback);
            return;
        }

        final AdMostInterstitial interstitial = new AdMostInterstitial(ActivityLifecycleTracker.getCurrentActivity(), id, null);
        AdMostAdListener listener = new AdMostAdListener() {
            @Override
            public void onStatusChanged(int statusCode) {

            }

            @Override
            public void onReady(String network, int ecpm) {
                CallerLogger.logMessage(StringLookup.lookup(""));
                // The loaded AdMostInterstitial itself is the payload, so whoever receives the
                // event shows this exact object.
                notifyResult(true, interstitial, callback);
            }

            @Override
            public void onFail(int errorCode) {
                CallerLogger.logMessage(StringLookup.lookup("") + errorCode);
                notifyResult(false, null, callback);
            }

            @Override
            public void onClicked(String network) {

            }

            @Override
            public void onShown(String network) {

            }

            @Override
            public void onDismiss(String message) {

            }

            @Override
            public void onComplete(String network) {

            }
        };

        // The listener is attached before refreshAd starts the load, so the ready and fail
        // callbacks reach this instance.
        interstitial.setListener(listener);
        interstitial.refreshAd(false);
    }

    /**
     * Uses an AdMostView built with the binder from AdNetworkInitializer instead of an
     * interstitial; the payload on success is the view.
     */
    public static void loadAdMostNative(final AdCallback callback) {
        AdSelector.AdUnit unit = AdSelector.selectAd(configKey, AdNetwork.ADMOSTNATIVE.getValue());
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

        // The activity checked above is passed in directly, so it cannot change between the check
        // and this construction.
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
        view.load(adUnitId);
    }

    /**
     * Builds the AdMob interstitial from the application context, so no foreground activity is
     * required.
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

        // When AdFlags.testMode is set, the configured unit id is replaced by a looked-up id
        // before the ad is created.
        if (AdFlags.testMode) {
            id = StringLookup.lookup("");
        }

        AdRequest request = new AdRequest.Builder()
                .build();

        final InterstitialAd interstitial = new InterstitialAd(AppInitializer.getApplication());
        interstitial.setAdUnitId(id);
        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                CallerLogger.logMessage(StringLookup.lookup(""));
                notifyResult(false, null, callback);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                CallerLogger.logMessage(StringLookup.lookup(""));
                notifyResult(true, interstitial, callback);
            }

        };

        interstitial.setAdListener(adListener);
        interstitial.loadAd(request);
    }

    /**
     * Loads a Facebook interstitial from the application context. Display and click callbacks
     * reach this listener after the load has already been reported.
     */
    public static void loadFacebook(final AdCallback callback) {
        AdSelector.AdUnit unit = AdSelector.selectAd(configKey, AdNetwork.FACEBOOK.getValue());
        if (unit == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            handleResult(false, null, callback);
            return;
        }

        // Debug-build mode is only switched on here, never off.
        if (AdFlags.debugBuild) {
            AdSettings.setDebugBuild(true);
        }

        String id = unit.getId();

        final com.facebook.ads.InterstitialAd interstitial = new com.facebook.ads.InterstitialAd(AppInitializer.getApplication(), id);
        InterstitialAdListener adListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Runs when the ad is shown, which happens after the success result was delivered;
                // it does not affect the waterfall.
                SamplingHelper.reportAsync();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                CallerLogger.logMessage(StringLookup.lookup("") + adError.getErrorCode());
                notifyResult(false, null, callback);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                CallerLogger.logMessage(StringLookup.lookup(""));
                notifyResult(true, interstitial, callback);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Runs on a click on the shown ad, outside the load flow.
                SamplingHelper.enableForced();
            }

            @Override
            public void onLoggingImpression(Ad ad) {  }

        };
        // The listener goes in through the load config, not through a separate setter.
        interstitial.loadAd(interstitial.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Loads an AppLovin MAX interstitial tied to the current activity.
     */
    public static void loadMax(final AdCallback callback) {
        AdSelector.AdUnit unit = AdSelector.selectAd(configKey, AdNetwork.MAX.getValue());
        // AdFlags.checkMaxUnit may replace the selected unit or return null; a null unit counts as
        // a failure of this network.
        unit = AdFlags.checkMaxUnit(unit);
        if (unit == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            handleResult(false, null, callback);
            return;
        }

        String id = unit.getId();
        unit.getKey();

        if (ActivityLifecycleTracker.getCurrentActivity() == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            handleResult(false, null, callback);
            return;
        }

        final com.applovin.mediation.ads.MaxInterstitialAd interstitial = new MaxInterstitialAd(id, ActivityLifecycleTracker.getCurrentActivity());
        com.applovin.mediation.MaxAdListener adListener = new MaxAdListener() {

            public void onAdLoaded(final MaxAd ad) {
                CallerLogger.logMessage(StringLookup.lookup(""));
                // The payload is the MaxInterstitialAd constructed above.
                notifyResult(true, interstitial, callback);
            }

            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                CallerLogger.logMessage(StringLookup.lookup("") + error);
                notifyResult(false, null, callback);
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            public void onAdDisplayed(final MaxAd ad) {
            }

            public void onAdHidden(final MaxAd ad) { }

            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }

        };

        interstitial.setListener(adListener);
        interstitial.loadAd();
    }

    /**
     * The MoPub load waits until MopubInitializer.initMopub calls onReady, so the whole result
     * path is asynchronous from that point on.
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
        unit.getKey();

        MopubInitializer.initMopub(id, new MopubInitializer.InitCallback() {

            @Override
            public void onReady() {
                // The activity is checked only once the SDK is ready. Failure here is reported
                // through notifyResult because it happens inside the callback.
                if (ActivityLifecycleTracker.getCurrentActivity() == null) {
                    CallerLogger.logMessage(StringLookup.lookup(""));
                    notifyResult(false, null, callback);
                    return;
                }

                final MoPubInterstitial interstitial = new MoPubInterstitial(ActivityLifecycleTracker.getCurrentActivity(), id);
                MoPubInterstitial.InterstitialAdListener listener = new MoPubInterstitial.InterstitialAdListener() {

                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitialAd) {
                        CallerLogger.logMessage(StringLookup.lookup(""));
                        // The payload is the interstitial instance handed to the callback, not a
                        // new object.
                        notifyResult(true, interstitialAd, callback);
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitialAd, MoPubErrorCode errorCode) {
                        CallerLogger.logMessage(StringLookup.lookup("") + errorCode);
                        notifyResult(false, null, callback);
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitialAd) {
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitialAd) {
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitialAd) { }
                };

                interstitial.setInterstitialAdListener(listener);
                interstitial.load();
            }
        });
    }

    /**
     * Requests a MoPub native ad after SDK initialisation; the payload is the NativeAd from
     * onNativeLoad.
     */
    public static void loadMoPubNative(final AdCallback callback) {
        AdSelector.AdUnit unit = AdSelector.selectAd(configKey, AdNetwork.MOPUBNATIVE.getValue());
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
                    public void onNativeLoad(NativeAd nativeAd) {
                        notifyResult(true, nativeAd, callback);
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                        notifyResult(false, null, callback);
                    }

                });

                // Renderers are registered before makeRequest, so the response can be matched to a
                // renderer.
                AdNetworkInitializer.registerNativeRenderers(mpn);

                // Six assets are requested, including SPONSORED, which the native loader's MoPub
                // request leaves out.
                EnumSet<RequestParameters.NativeAdAsset> assets = EnumSet.of(
                        RequestParameters.NativeAdAsset.SPONSORED,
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

                // The local extras are attached before the request is made, so they go out with
                // it.
                mpn.setLocalExtras(localExtras);
                mpn.makeRequest(parameters);
            }
        });
    }

}
