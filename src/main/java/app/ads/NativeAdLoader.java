/*
 * Loads one native ad by trying networks in their configured order, falling back to the next one
 * on failure, as the banner loader does. It keeps its own providers list and lastLoadTime, guarded
 * by this class's lock and separate from the banner chain. Only ADMOB, FACEBOOK and MOPUB have
 * loaders here, so any other network fails at once and is skipped. The final LoadResult is posted
 * on EventBus as an OVER_LOAD_NATIVE_RESULT event.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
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
import app.share.AdCallback;
import app.share.LoadResult;
import events.EventBus;
import strings.StringLookup;
import app.telemetry.CallerLogger;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

public class NativeAdLoader {
    /**
     * Networks still to try for native ads, in order; this list is independent of BannerAdLoader's
     * list.
     */
    public static List<AdNetwork> providers = new ArrayList<>();

    // Loads from the first network still left in the list.
    public static synchronized void loadFirst(final AdCallback adCallback) {
        if (providers != null && providers.size() > 0) {
            AdNetwork network = providers.get(0);
            if (network == AdNetwork.ADMOB) {
                loadAdMob(adCallback);
            } else if (network == AdNetwork.FACEBOOK) {
                loadFacebook(adCallback);
            } else if (network == AdNetwork.MOPUB) {
                loadMoPub(adCallback);
            } else {
                // MAX and every other network without a native loader here count as failures and
                // are dropped.
                handleResult(false, null, adCallback);
            }
            // This start time feeds the ten-second guard in refreshProviders.
            lastLoadTime = System.currentTimeMillis();
        } else {
            postResult(false, null, adCallback);
        }
    }

    public static long lastLoadTime = 0;

    public static void postResult(boolean success, Object ad, AdCallback adCallback) {
        LoadResult result = new LoadResult(success, ad);
        result.setCallback(adCallback);

        // The event type differs from the banner loader's, so subscribers can tell the two results
        // apart.
        AdOverLoadEvent.Builder builder = new AdOverLoadEvent.Builder(AdOverLoadEvent.AdOverLoadType.OVER_LOAD_NATIVE_RESULT);
        builder.setPayload(result);
        EventBus.post(builder.build());
    }

    // On failure falls through to the next network; posts the result once done.
    public static void handleResult(boolean success, Object ad, AdCallback adCallback) {

        synchronized (NativeAdLoader.class) {
            if (success) {
                providers.clear();
                lastLoadTime = 0;
                postResult(success, ad, adCallback);
            } else {
                if (providers.size() > 0) {
                    // Drops the network that just failed; the size check keeps an already-empty
                    // list from throwing.
                    providers.remove(0);
                }
                lastLoadTime = 0;
                if (providers.size() > 0) {
                    // Re-enters this class's lock, because loadFirst is a synchronized static
                    // method.
                    loadFirst(adCallback);
                } else {
                    providers.clear();
                    postResult(success, ad, adCallback);
                }
            }
        }
    }

    public static void onLoadResult(boolean success, Object ad, AdCallback adCallback) {
        handleResult(success, ad, adCallback);
    }

    public static void refreshProviders(AdCallback adCallback) {
        synchronized (NativeAdLoader.class) {

            if (providers != null && providers.size() > 0) {
                // Skip if the last load started less than 10 seconds ago.
                if (lastLoadTime != 0 && System.currentTimeMillis() < lastLoadTime + 10000) {
                    return;
                }
                providers.clear();
            }
            List<AdNetwork> configs = AdConfigs.loadOrder(StringLookup.decode(""));
            if (configs != null && configs.size() > 0) {
                providers.addAll(configs);
                // MOPUBNATIVE and ADMOSTNATIVE are removed from the native order too, so neither
                // one reaches loadFirst.
                providers.remove(AdNetwork.MOPUBNATIVE);
                providers.remove(AdNetwork.ADMOSTNATIVE);
            }

            // Resets the marker so the loadFirst call below starts a fresh chain.
            lastLoadTime = 0;
        }

        loadFirst(adCallback);
    }

    /**
     * Resolved once, when the class is initialized, from its own AdCache placement lookup.
     */
    public final static String configKey = AdCache.getPlacement(StringLookup.decode(""));

    public static void loadAdMob(final AdCallback adCallback) {
        AdSelector.AdUnit ad = AdSelector.selectAd(configKey, AdNetwork.ADMOB.getValue());
        if (ad == null) {
            CallerLogger.logMessage(StringLookup.decode(""));
            handleResult(false, null, adCallback);
        } else {
            String unitId = ad.getId();
            String adKey = ad.getKey();
            // In test mode the configured unit id is replaced by a looked-up one.
            if (AdFlags.testMode) {
                unitId = StringLookup.decode("");
            }
            AdRequest adRequest = new AdRequest.Builder().build();

            AdLoader.Builder builder = new AdLoader.Builder(AppInitializer.getApplication(), unitId);

            // On success, the payload is the UnifiedNativeAd object itself, not a view; the
            // receiver has to render it.
            builder.forUnifiedNativeAd((new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                            @Override
                                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                                CallerLogger.logMessage(StringLookup.decode(""));
                                                onLoadResult(true, unifiedNativeAd, adCallback);
                                            }
                                        }
            ));
            // Load failures arrive through this separate AdListener rather than through the
            // native-ad listener.
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    CallerLogger.logMessage(StringLookup.decode(""));
                    onLoadResult(false, null, adCallback);
                }
            });
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(2).build());
            AdLoader adLoader = builder.build();
            adLoader.loadAd(adRequest);
        }
    }

    public static void loadFacebook(final AdCallback adCallback) {
        AdSelector.AdUnit ad = AdSelector.selectAd(configKey, AdNetwork.FACEBOOK.getValue());
        if (ad == null) {
            CallerLogger.logMessage(StringLookup.decode(""));
            handleResult(false, null, adCallback);
        } else {
            if (AdFlags.debug) {
                AdSettings.setDebugBuild(true);
            }

            String unitId = ad.getId();
            // The NativeAd is created before its listener, so onAdLoaded can hand out this same
            // object as the result.
            final NativeAd nativeAd = new NativeAd(AppInitializer.getApplication(), unitId);

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    CallerLogger.logMessage(StringLookup.decode("") + adError.getErrorCode());
                    onLoadResult(false, null, adCallback);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    CallerLogger.logMessage(StringLookup.decode(""));
                    onLoadResult(true, nativeAd, adCallback);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            };

            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        }
    }

    public static void loadMoPub(final AdCallback adCallback) {
        // checkMoPubUnit sees the selected unit first; a null result counts as a failed network.
        AdSelector.AdUnit ad = AdFlags.checkMoPubUnit(AdSelector.selectAd(configKey, AdNetwork.MOPUB.getValue()));
        if (ad == null) {
            CallerLogger.logMessage(StringLookup.decode(""));
            handleResult(false, null, adCallback);
        } else {
            final String unitId = ad.getId();
            MopubInitializer.initMopub(unitId, new MopubInitializer.InitCallback() {
                @Override
                public void onReady() {

                    // The MoPubNative is built inside onReady, so it is created only after
                    // initMopub reports that it is ready.
                    MoPubNative moPubNative = new MoPubNative(AppInitializer.getApplication(), unitId, new MoPubNative.MoPubNativeNetworkListener() {
                        @Override
                        public void onNativeLoad(com.mopub.nativeads.NativeAd nativeAd) {
                            CallerLogger.logMessage(StringLookup.decode(""));
                            onLoadResult(true, nativeAd, adCallback);
                        }

                        @Override
                        public void onNativeFail(NativeErrorCode errorCode) {
                            CallerLogger.logMessage(StringLookup.decode("") + errorCode.getIntCode());
                            onLoadResult(false, null, adCallback);
                        }
                    });
                    // Renderers are registered before makeRequest is called.
                    AdNetworkInitializer.registerNativeRenderers(moPubNative);

                    // Requests title, text, call-to-action text, main image and icon image.
                    EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT,
                            RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.ICON_IMAGE);
                    HashMap<String, Object> localExtras = new HashMap<>();
                    localExtras.put(StringLookup.decode(""), 0);


                    RequestParameters requestParameters = new RequestParameters.Builder().desiredAssets(desiredAssets).build();
                    // Local extras are attached before makeRequest sends the request.
                    moPubNative.setLocalExtras(localExtras);
                    moPubNative.makeRequest(requestParameters);
                }

            });

        }
    }
}
