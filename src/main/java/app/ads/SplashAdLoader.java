/*
 * Loads the splash slot's ad by trying ad networks one after another, in the configured order,
 * until one loads. loadSplash builds a queue of networks, loadNextNetwork starts the network at
 * its head, and every SDK listener answers through notifyResult into handleResult. handleResult
 * either stops on success or drops the head and starts the next network. The final outcome is
 * posted once per run as TRIG_LOAD_SPLASH_RESULT, carrying a LoadResult bound to the request's
 * callback: the loaded ad object on success, null on failure. All state is static and shared
 * between requests; queue changes happen under the class lock.
 */
package app.ads;

import admost.sdk.AdMostInterstitial;
import admost.sdk.listener.AdMostAdListener;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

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
import java.util.List;

public class SplashAdLoader {

    /**
     * The placement name that every selectAd call in this class uses. It is computed once when the
     * class loads; AdCache.getPlacement returns its argument unchanged.
     */
    public static final String configKey;

    // One-time initialization of config key
    static {
        configKey = AdCache.getPlacement(StringLookup.resolve(""));
    }

    public static MoPubInterstitial getMopubInterstitial() {
        return mopubInterstitial;
    }

    /**
     * Setters in this class store the value and return it, so lines such as x = setX(...) write
     * the field once in the setter and again with the same value.
     */
    public static MoPubInterstitial setMopubInterstitial(MoPubInterstitial mopubInterstitial) {
        SplashAdLoader.mopubInterstitial = mopubInterstitial;
        return mopubInterstitial;
    }

    /**
     * Replaced with a new interstitial on each MoPub attempt; the listener and load call reach it
     * through the getter.
     */
    public static MoPubInterstitial mopubInterstitial;

    /**
     * Networks still to try for the current run. The head is the one loading now, and an empty
     * list means no run is in progress. The same list is cleared and refilled for every run.
     */
    public static List<AdNetwork> networkQueue = new ArrayList<>();
    /**
     * Milliseconds at which loadNextNetwork last started a network, or 0 after a result.
     * loadSplash refuses a new run while this is under 10 seconds old and the queue is non-empty.
     */
    public static long lastRequestTime = 0;
    // Current state holders for callback chaining
    public static AdSelector.AdUnit facebookPlacement;
    public static String facebookUnitId;

    /**
     * Each step stores its callback argument here. Because these fields are static, a newer
     * request overwrites an older request's value.
     */
    public static AdCallback currentCallback, facebookCallback;
    public static AdNetwork currentNetworkType;
    public static AdCallback pendingCallback;
    /**
     * Copies of handleResult's arguments. They are written before the class lock is taken and are
     * then read back inside it.
     */
    public static boolean resultSuccess;
    public static Object resultData;
    public static AdCallback resultHandler;
    public static AdSelector.AdUnit mopubPlacement;
    public static AdCallback mopubCallback;

    public static AdSelector.AdUnit admobPlacement;

    public static Ad getFacebookAd() {
        return facebookAd;
    }

    public static Ad setFacebookAd(Ad facebookAd) {
        SplashAdLoader.facebookAd = facebookAd;
        return facebookAd;
    }

    public static Ad facebookAd;

    public static LoadAdError getAdmobError() {
        return admobError;
    }

    public static LoadAdError setAdmobError(LoadAdError admobError) {
        SplashAdLoader.admobError = admobError;
        return admobError;
    }

    public static LoadAdError admobError;
    public static AdError getFacebookError() {
        return facebookError;
    }

    public static AdError setFacebookError(AdError facebookError) {
        SplashAdLoader.facebookError = facebookError;
        return facebookError;
    }

    public static AdError facebookError;

    public static AdCallback admobCallback;

    public static AppOpenAd getAppOpenAd() {
        return appOpenAd;
    }

    public static AppOpenAd setAppOpenAd(AppOpenAd appOpenAd) {
        SplashAdLoader.appOpenAd = appOpenAd;
        return appOpenAd;
    }

    public static AppOpenAd appOpenAd;

    public static String mopubUnitId;
    public static AdSelector.AdUnit maxPlacement;
    /**
     * Copies of deliverResult's arguments, from which lastResult is built.
     */
    public static boolean lastSuccess;
    public static Object lastData;
    public static AdCallback resultCallback;
    public static LoadResult lastResult;


    public static String maxUnitId;
    public static MaxInterstitialAd maxInterstitial;
    /**
     * The MAX listener reads this field when it fires, not the callback passed to loadMax, so it
     * reports to whatever callback is stored at that moment.
     */
    public static AdCallback maxCallback;

    public static MaxInterstitialAd getMaxInterstitial() {
        return maxInterstitial;
    }

    public static AdCallback getMaxCallback() {
        return maxCallback;
    }

    public static AdSelector.AdUnit setMopubPlacement(AdSelector.AdUnit mopubPlacement) {
        SplashAdLoader.mopubPlacement = mopubPlacement;
        return mopubPlacement;
    }

    /**
     * Stores the callback and the MAX unit chosen for configKey, then loads it. loadMaxAd re-reads
     * maxPlacement through its getter rather than using its argument, so the field set here is the
     * unit it loads.
     */
    public static void loadMax(AdCallback callback) {
        maxCallback = callback;
        maxPlacement = AdSelector.selectAd(configKey, AdNetwork.MAX.getValue());
        loadMaxAd(maxCallback, maxPlacement);
    }

    /**
     * Picks the MoPub unit. AdFlags.checkMoPubUnit may replace it or return null, and null counts
     * as this network failing, which moves the queue on to the next network.
     */
    public static void loadMopub(AdCallback callback) {
        mopubCallback = callback;
        mopubPlacement = setMopubPlacement(AdSelector.selectAd(configKey, AdNetwork.MOPUB.getValue()));
        mopubPlacement=AdFlags.checkMoPubUnit(mopubPlacement);
        if (mopubPlacement == null) {
            CallerLogger.logMessage(StringLookup.resolve(""));
            handleResult(false, null, mopubCallback);
            return;
        }

        mopubUnitId = mopubPlacement.getId();
        mopubPlacement.getKey();
        String placementId = mopubUnitId;

        // The MoPub SDK is initialized for this unit first; the interstitial is only created and
        // loaded inside onReady.
        MopubInitializer.initMopub(placementId, new MopubInitializer.InitCallback() {
            @Override
            public void onReady() {
                Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
                // A MoPubInterstitial needs an Activity, so having no current one is reported as
                // failure and the queue moves on.
                if (currentActivity == null) {
                    CallerLogger.logMessage(StringLookup.resolve(""));
                    notifyResult(false, null, callback);
                    return;
                }

                SplashAdLoader.setMopubInterstitial(new MoPubInterstitial(currentActivity, placementId));
                SplashAdLoader.getMopubInterstitial().setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                        CallerLogger.logMessage(StringLookup.resolve(""));
                        notifyResult(true, interstitial, callback);
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        CallerLogger.logMessage(StringLookup.resolve("") + errorCode);
                        notifyResult(false, null, callback);
                    }

                    // Show, click and dismiss events do not affect loading and are ignored here.
                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    }
                });
                SplashAdLoader.getMopubInterstitial().load();
            }
        });
    }

    public static List<AdNetwork> setFetchedNetworks(List<AdNetwork> fetchedNetworks) {
        SplashAdLoader.fetchedNetworks = fetchedNetworks;
        return fetchedNetworks;
    }

    public static List<AdNetwork> fetchedNetworks;


    /**
     * Appends the configured networks to the queue and resets the request time; the callback
     * argument is not used. MOPUBNATIVE and ADMOSTNATIVE are removed because loadNextNetwork has
     * no branch for them. For example, the order max, mopubnative, admob becomes [MAX, ADMOB]. An
     * order of only mopubnative leaves an empty queue, so loadNextNetwork posts failure at once.
     */
    public static void loadNetworkQueue(AdCallback callback) {

        fetchedNetworks = setFetchedNetworks(AdConfigs.loadOrder(StringLookup.resolve("")));

        if (fetchedNetworks != null && fetchedNetworks.size() > 0) {
            networkQueue.addAll(fetchedNetworks);
            // remove(Object) drops only the first match, which is enough here because loadOrder
            // adds each network at most once.
            networkQueue.remove(AdNetwork.MOPUBNATIVE);
            networkQueue.remove(AdNetwork.ADMOSTNATIVE);
        }
        lastRequestTime = 0;
    }

    public static AdSelector.AdUnit getMaxPlacement() {
        return maxPlacement;
    }

    public static AdSelector.AdUnit setMaxPlacement(AdSelector.AdUnit maxPlacement) {
        SplashAdLoader.maxPlacement = maxPlacement;
        return maxPlacement;
    }

    /**
     * AdFlags.checkMaxUnit may swap the unit or return null. A null unit or no current activity
     * fails this network through handleResult, with the result going to maxCallback.
     */
    public static void loadMaxAd(AdCallback callback, AdSelector.AdUnit placement) {
        maxPlacement = setMaxPlacement(AdFlags.checkMaxUnit(getMaxPlacement()));
        if (maxPlacement == null) {
            CallerLogger.logMessage(StringLookup.resolve(""));
            handleResult(false, null, maxCallback);
            return;
        }

        maxUnitId = maxPlacement.getId();
        String placementId = maxUnitId;
        String placementKey = maxPlacement.getKey();

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            CallerLogger.logMessage(StringLookup.resolve(""));
            handleResult(false, null, maxCallback);
            return;
        }

        // A new MaxInterstitialAd is created per attempt. onAdLoaded reads the field, so a success
        // reports the instance stored when the callback fires.
        maxInterstitial = new MaxInterstitialAd(placementId, currentActivity);
        maxInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                CallerLogger.logMessage(StringLookup.resolve(""));
                SplashAdLoader.notifyResult(true, maxInterstitial, getMaxCallback());
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                CallerLogger.logMessage(StringLookup.resolve("") + error);
                SplashAdLoader.notifyResult(false, null, getMaxCallback());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });
        maxInterstitial.loadAd();
    }

    public static LoadResult getLastResult() {
        return lastResult;
    }

    public static LoadResult setLastResult(LoadResult lastResult) {
        SplashAdLoader.lastResult = lastResult;
        return lastResult;
    }

    /**
     * The only place a result leaves this class. It builds a LoadResult bound to the callback and
     * posts it on the bus as TRIG_LOAD_SPLASH_RESULT, both for success and for failure.
     */
    public static void deliverResult(boolean success, Object result, AdCallback callback) {
        lastSuccess = success;
        lastData = result;
        resultCallback = callback;
        setLastResult(new LoadResult(lastSuccess, lastData));
        getLastResult().setCallback(resultCallback);

        // Post event to event bus

        AdOverLoadEvent.Builder builder = new AdOverLoadEvent.Builder(AdOverLoadEvent.AdOverLoadType.TRIG_LOAD_SPLASH_RESULT);
        builder.setPayload(getLastResult());
        EventBus.post(builder.build());
    }

    /**
     * Starts the network at the queue's head without removing it; only a failed result in
     * handleResult removes it. An empty queue posts failure at once. The method is synchronized,
     * and Java locks are reentrant, so calling it again from inside handleResult under the same
     * lock does not block.
     */
    public static synchronized void loadNextNetwork(AdCallback callback) {

        currentCallback = setCurrentCallback(callback);
        if (networkQueue == null || networkQueue.size() <= 0) {
            deliverResult(false, null, currentCallback);
            return;
        }

        currentNetworkType = setCurrentNetworkType(networkQueue.get(0));
        if (currentNetworkType == AdNetwork.ADMOB) {
            loadAdmob(currentCallback);
        } else if (currentNetworkType == AdNetwork.FACEBOOK) {
            loadFacebook(currentCallback);
        } else if (currentNetworkType == AdNetwork.MOPUB) {
            loadMopub(currentCallback);
        } else if (currentNetworkType == AdNetwork.MAX) {
            loadMax(currentCallback);
        } else if (currentNetworkType == AdNetwork.ADMOST) {
            loadAdmost(currentCallback);
        }

        // A network that fails synchronously has already recursed through handleResult before this
        // line runs, so the timestamp is written after those nested calls. loadSplash only
        // consults it while the queue is non-empty.
        lastRequestTime =setLastRequestTime(System.currentTimeMillis());
    }

    public static long setLastRequestTime(long lastRequestTime) {
        SplashAdLoader.lastRequestTime = lastRequestTime;
        return lastRequestTime;
    }

    /**
     * Entry point for SDK listeners; it passes straight through to handleResult.
     */
    public static void notifyResult(boolean success, Object result, AdCallback callback) {
        handleResult(success, result, callback);
    }

    /**
     * Success clears the queue and posts the ad. Failure drops the head and starts the next
     * network, or posts failure once none remain. For example, with [ADMOB, FACEBOOK]: AdMob fails
     * and the queue becomes [FACEBOOK], then Facebook fails and the queue is empty, so false and
     * null are posted.
     */
    public static void handleResult(boolean success, Object result, AdCallback callback) {
        resultSuccess = success;
        resultData = result;
        resultHandler = callback;

        synchronized (SplashAdLoader.class) {
            if (resultSuccess) {
                // Emptying the queue marks the run as finished, so the next loadSplash builds a
                // fresh queue instead of being blocked by the 10-second check.
                networkQueue.clear();
                lastRequestTime =setLastRequestTime(0);
                deliverResult(resultSuccess, resultData, resultHandler);
            } else {
                if (networkQueue.size() > 0) {
                    networkQueue.remove(0);
                }
                lastRequestTime =setLastRequestTime(0);
                if (networkQueue.size() > 0) {
                    loadNextNetwork(resultHandler);
                } else {
                    networkQueue.clear();
                    deliverResult(resultSuccess, resultData, resultHandler);
                }
            }
        }
    }

    public static AdCallback setCurrentCallback(AdCallback currentCallback) {
        SplashAdLoader.currentCallback = currentCallback;
        return currentCallback;
    }

    public static AdNetwork setCurrentNetworkType(AdNetwork currentNetworkType) {
        SplashAdLoader.currentNetworkType = currentNetworkType;
        return currentNetworkType;
    }

    /**
     * Facebook is loaded with the application context, so unlike MoPub, MAX and AdMost it does not
     * need a current activity.
     */
    public static void loadFacebook(AdCallback callback) {
        facebookCallback = callback;
        loadFacebookAd(callback);
    }

    public static void loadFacebookAd(AdCallback callback) {
        facebookPlacement = setFacebookPlacement(AdSelector.selectAd(configKey, AdNetwork.FACEBOOK.getValue()));
        if (facebookPlacement == null) {
            CallerLogger.logMessage(StringLookup.resolve(""));
            handleResult(false, null, facebookCallback);
            return;
        }

        // Puts the Facebook SDK into debug mode when AdFlags.debugBuild is set.
        if (AdFlags.debugBuild) {
            AdSettings.setDebugBuild(true);
        }
        facebookUnitId = facebookPlacement.getId();
        // This InterstitialAd, captured by the listener, is what a success reports, not the Ad
        // passed to onAdLoaded.
        final InterstitialAd interstitialAd = new InterstitialAd(AppInitializer.getApplication(), facebookUnitId);

        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Display, dismiss, click and impression events come after loading. They notify
                // SamplingHelper or return their argument unchanged and never touch the queue.
                SplashAdLoader.recordDisplayed(ad);
                SamplingHelper.reportAsync();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                SplashAdLoader.recordDismissed(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Stores the error so the log line can include its code, then fails this network
                // through notifyResult.
                SplashAdLoader.recordFailed(ad);
                setFacebookError(adError);
                CallerLogger.logMessage(StringLookup.resolve("") + getFacebookError().getErrorCode());
                notifyResult(false, null, callback);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                setFacebookAd(ad);
                CallerLogger.logMessage(StringLookup.resolve(""));
                deliverSuccess(getFacebookAd());
            }

            private void deliverSuccess(Ad ad) {
                notifyResult(true, interstitialAd, callback);
            }

            @Override
            public void onAdClicked(Ad ad) {
                SplashAdLoader.recordClicked(ad);
                SamplingHelper.enableForced();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                SplashAdLoader.recordImpression(ad);
            }
        };

        // Build load config and load
        InterstitialAd.InterstitialAdLoadConfigBuilder configBuilder = interstitialAd.buildLoadAdConfig();
        // The listener only takes effect through the load config passed to loadAd.
        InterstitialAd.InterstitialLoadAdConfig adConfig = configBuilder
                .withAdListener(adListener)
                .build();
        interstitialAd.loadAd(adConfig);
    }

    private static AdSelector.AdUnit setFacebookPlacement(AdSelector.AdUnit facebookPlacement) {
        SplashAdLoader.facebookPlacement = facebookPlacement;
        return facebookPlacement;
    }

    public static Ad recordDisplayed(Ad ad) {
        return ad;
    }

    public static Ad recordDismissed(Ad ad) {
        return ad;
    }

    public static Ad recordFailed(Ad ad) {
        return ad;
    }

    public static Ad recordClicked(Ad ad) {
        return ad;
    }

    public static Ad recordImpression(Ad ad) {
        return ad;
    }

    /**
     * Entry point from AdLoadManager. If a run is in progress and less than 10 seconds old, it
     * returns without loading or posting anything for this request. For example, with
     * lastRequestTime 100000, a call at 105000 returns, while a call at 110000 clears the queue
     * and starts over.
     */
    public static void loadSplash(AdCallback callback) {
        pendingCallback = setPendingCallback(callback);

        synchronized (SplashAdLoader.class) {
            if (networkQueue != null && networkQueue.size() > 0) {
                long now = System.currentTimeMillis();
                // Skip if still within cooldown period
                if (lastRequestTime != 0 && now < lastRequestTime + (10 * 1000)) {
                    return;
                }
                networkQueue.clear();
            }
            // The queue is rebuilt under the lock. loadNextNetwork runs after the lock is released
            // and takes the lock again itself.
            loadNetworkQueue(pendingCallback);
        }
        loadNextNetwork(pendingCallback);
    }

    public static AdSelector.AdUnit setAdmobPlacement(AdSelector.AdUnit admobPlacement) {
        SplashAdLoader.admobPlacement = admobPlacement;
        return admobPlacement;
    }

    public static AdCallback getAdmobCallback() {
        return admobCallback;
    }

    /**
     * Loads an AdMob App Open ad in portrait orientation using the application context. A missing
     * unit fails this network at once.
     */
    public static void loadAdmob(AdCallback callback) {
        setAdmobCallback(callback);
        setAdmobPlacement(AdSelector.selectAd(configKey, AdNetwork.ADMOB.getValue()));
        if (admobPlacement == null) {
            CallerLogger.logMessage(StringLookup.resolve(""));
            handleResult(false, null, getAdmobCallback());
            return;
        }

        String placementId = admobPlacement.getId();
        String placementKey = admobPlacement.getKey();
        if (AdFlags.debugLog) {
            StringLookup.resolve("");
        }
        AdRequest request = new AdRequest.Builder().build();

        AppOpenAd.AppOpenAdLoadCallback adLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                setAppOpenAd(ad);
                handleSuccess(getAppOpenAd());
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                setAdmobError(loadAdError);
                CallerLogger.logMessage(StringLookup.resolve(""));
                handleFailure(getAdmobError());
            }

            private void handleFailure(LoadAdError error) {
                notifyResult(false, null, callback);
            }

            private void handleSuccess(AppOpenAd ad) {
                CallerLogger.logMessage(StringLookup.resolve(""));
                // Success posts the AppOpenAd that was just stored in the field.
                notifyResult(true, getAppOpenAd(), callback);
            }
        };

        Context application = AppInitializer.getApplication();
        AppOpenAd.load(
                application,
                placementId,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                adLoadCallback
        );
    }

    private static void setAdmobCallback(AdCallback callback) {

        admobCallback = callback;
    }

    /**
     * Uses only locals and the callback argument, so no static placement or callback fields are
     * written for AdMost.
     */
    public static void loadAdmost(AdCallback callback) {
        AdSelector.AdUnit placement = AdSelector.selectAd(configKey, AdNetwork.ADMOST.getValue());
        if (placement == null) {
            CallerLogger.logMessage(StringLookup.resolve(""));
            handleResult(false, null, callback);
            return;
        }

        String placementId = placement.getId();
        String placementKey = placement.getKey();

        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (activity == null) {
            CallerLogger.logMessage(StringLookup.resolve(""));
            handleResult(false, null, callback);
            return;
        }

        final AdMostInterstitial adMostAd = new AdMostInterstitial(
                activity,
                placementId,
                null
        );

        adMostAd.setListener(new AdMostAdListener() {
            @Override
            public void onFail(int errorCode) {
                CallerLogger.logMessage(StringLookup.resolve("") + errorCode);
                notifyResult(false, null, callback);
            }

            @Override
            public void onStatusChanged(int status) {
            }

            @Override
            public void onReady(String network, int revenue) {
                CallerLogger.logMessage(StringLookup.resolve(""));
                notifyResult(true, adMostAd, callback);
            }

            @Override
            public void onShown(String network) {
            }

            @Override
            public void onClicked(String network) {
            }

            @Override
            public void onDismiss(String network) {
            }

            @Override
            public void onComplete(String network) {
            }
        });

        // Starts the load. The result arrives through onReady as success or through onFail as
        // failure; the other listener methods are ignored.
        adMostAd.refreshAd(false);
    }

    static public AdCallback setPendingCallback(AdCallback pendingCallback) {
        SplashAdLoader.pendingCallback = pendingCallback;
        return pendingCallback;
    }
}
