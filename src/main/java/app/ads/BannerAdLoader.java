/*
 * Loads one banner ad by trying networks in their configured order and falling back to the next
 * one on failure. refreshProviders fills the shared providers list from AdConfigs, and loadFirst
 * dispatches on its head to a per-network loader. Each loader picks a unit through AdSelector and
 * starts an SDK request, and every outcome comes back through handleResult. handleResult either
 * ends the chain or drops the head and tries the next network. The final outcome is wrapped in a
 * LoadResult and posted on EventBus as a TRIG_LOAD_BANNER_RESULT event carrying the caller's
 * callback.
 */
package app.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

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
import java.util.List;

public class BannerAdLoader {
    /**
     * Networks still to try, in order; the head is the one being loaded. The list is emptied on
     * success and when every network has failed.
     */
    public static List<AdNetwork> providers = new ArrayList<>();

    // Loads from the first network still left in the list.
    public static synchronized void loadFirst(final AdCallback adCallback) {
        // With nothing left to try, a failure is posted straight away and no network is contacted.
        if (providers != null && providers.size() > 0) {
            AdNetwork network = providers.get(0);
            if (network == AdNetwork.ADMOB) {
                loadAdMob(adCallback);
            } else if (network == AdNetwork.FACEBOOK) {
                loadFacebook(adCallback);
            } else if (network == AdNetwork.MOPUB) {
                loadMoPub(adCallback);
            } else if (network == AdNetwork.MAX) {
                loadMax(adCallback);
            } else {
                // A network with no banner loader, such as a native-only one, counts as a failure,
                // so handleResult drops it and moves on.
                handleResult(false, null, adCallback);
            }
            // This start time feeds the ten-second guard in refreshProviders.
            lastLoadTime = System.currentTimeMillis();
        } else {
            postResult(false, null, adCallback);
        }
    }

    /**
     * A value of 0 means no load is marked as running; otherwise it holds the start time in
     * milliseconds.
     */
    public static long lastLoadTime = 0;

    /**
     * The callback travels inside the event payload, so the EventBus subscriber, not this class,
     * delivers both success and failure.
     */
    public static void postResult(boolean success, Object ad, AdCallback adCallback) {
        LoadResult result = new LoadResult(success, ad);
        result.setCallback(adCallback);

        AdOverLoadEvent.Builder builder = new AdOverLoadEvent.Builder(AdOverLoadEvent.AdOverLoadType.TRIG_LOAD_BANNER_RESULT);
        builder.setPayload(result);
        EventBus.post(builder.build());
    }

    // On failure falls through to the next network; posts the result once done.
    public static void handleResult(boolean success, Object ad, AdCallback adCallback) {

        // This is the same monitor that the synchronized static loadFirst uses, so the call to
        // loadFirst below re-enters the lock rather than blocking.
        synchronized (BannerAdLoader.class) {
            if (success) {
                // Clearing on success makes the next refreshProviders read the order afresh
                // instead of resuming a finished chain.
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
                    // Loaders that fail at once, for example because no unit is configured,
                    // recurse through loadFirst and back here. With [ADMOB, FACEBOOK] and no AdMob
                    // unit, ADMOB is removed and FACEBOOK is tried within the same call.
                    loadFirst(adCallback);
                } else {
                    providers.clear();
                    postResult(success, ad, adCallback);
                }
            }
        }
    }

    /**
     * Entry point for SDK listener callbacks; it behaves exactly like handleResult.
     */
    public static void onLoadResult(boolean success, Object ad, AdCallback adCallback) {
        handleResult(success, ad, adCallback);
    }

    public static void refreshProviders(AdCallback adCallback) {
        synchronized (BannerAdLoader.class) {

            if (providers != null && providers.size() > 0) {
                // Skip if the last load started less than 10 seconds ago.
                if (lastLoadTime != 0 && System.currentTimeMillis() < lastLoadTime + 10000) {
                    return;
                }
                // Past the guard, a non-empty list whose load is older than ten seconds, or not
                // marked as running, is thrown away before the order is reloaded.
                providers.clear();
            }
            List<AdNetwork> configs = AdConfigs.loadOrder(StringLookup.decode(""));
            if (configs != null && configs.size() > 0) {
                providers.addAll(configs);
                // List.remove(Object) drops only the first occurrence of each native-only network,
                // and only when it is present.
                providers.remove(AdNetwork.MOPUBNATIVE);
                providers.remove(AdNetwork.ADMOSTNATIVE);
            }

            lastLoadTime = 0;
        }

        // Runs outside the synchronized block but takes the same lock itself. If the config gave
        // no order, the empty list makes it post a failure.
        loadFirst(adCallback);
    }

    /**
     * Resolved once, when the class is initialized; later changes in AdCache do not reach it.
     */
    public final static String configKey = AdCache.getPlacement(StringLookup.decode(""));

    public static void loadAdMob(final AdCallback adCallback) {

        AdSelector.AdUnit ad = AdSelector.selectAd(configKey, AdNetwork.ADMOB.getValue());
        if (ad == null) {
            CallerLogger.logMessage(StringLookup.decode(""));
            handleResult(false, null, adCallback);
        } else {
            String unitId = ad.getId();
            String unitSize = ad.getKey();
            // In test mode the configured unit id is replaced by a looked-up one, while the size
            // still comes from the selected unit.
            if(AdFlags.testMode) {
                unitId = StringLookup.decode("");
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            final AdView adView = new AdView(AppInitializer.getApplication());
            AdSize adSize = getAdMobSize(unitSize);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    CallerLogger.logMessage(StringLookup.decode(""));
                    onLoadResult(false, null, adCallback);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    CallerLogger.logMessage(StringLookup.decode(""));
                    // On success, the loaded AdView itself becomes the result payload.
                    onLoadResult(true, adView, adCallback);
                }
            };
            adView.setAdUnitId(unitId);
            adView.setAdSize(adSize);
            adView.setAdListener(adListener);
            adView.loadAd(adRequest);
        }
    }

    public static void loadFacebook(final AdCallback adCallback) {
        AdSelector.AdUnit ad = AdSelector.selectAd(configKey, AdNetwork.FACEBOOK.getValue());
        if (ad == null) {
            CallerLogger.logMessage(StringLookup.decode(""));
            handleResult(false, null, adCallback);
        } else {
            // The SDK's debug setting is turned on only when the debug flag is set, and it is
            // never turned back off here.
            if (AdFlags.debug) {
                AdSettings.setDebugBuild(true);
            }

            String unitId = ad.getId();
            String unitSize = ad.getKey();
            // The unit's key field is used as the size name for the banner.
            com.facebook.ads.AdSize adSize = getFacebookSize(unitSize);
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(AppInitializer.getApplication(), unitId, adSize);

            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    CallerLogger.logMessage(StringLookup.decode("") + adError.getErrorCode());
                    onLoadResult(false, null, adCallback);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    CallerLogger.logMessage(StringLookup.decode(""));
                    onLoadResult(true, adView, adCallback);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        }
    }

    public static void loadMax(final AdCallback adCallback) {
        // checkMaxUnit sees the unit from AdSelector first; a null result here is handled as a
        // failed network.
        AdSelector.AdUnit ad = AdFlags.checkMaxUnit(AdSelector.selectAd(configKey, AdNetwork.MAX.getValue()));
        if (ad == null) {
            CallerLogger.logMessage(StringLookup.decode(""));
            handleResult(false, null, adCallback);
        } else {
            String unitId = ad.getId();
            // MaxAdView needs an Activity; without a current one this network fails and the chain
            // moves on.
            if (ActivityLifecycleTracker.getCurrentActivity() == null) {
                CallerLogger.logMessage(StringLookup.decode(""));
                handleResult(false, null, adCallback);
            } else {
                final MaxAdView maxAdView = new MaxAdView(unitId, ActivityLifecycleTracker.getCurrentActivity());
                // Fixed height of 80dp converted to pixels for the current screen density.
                maxAdView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        convertDpToPixels(AppInitializer.getApplication(), 80)));

                maxAdView.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd maxAd) {
                        CallerLogger.logMessage(StringLookup.decode(""));
                        onLoadResult(true, maxAdView, adCallback);
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                        CallerLogger.logMessage(StringLookup.decode("") + maxError);
                        onLoadResult(false, null, adCallback);
                    }

                    @Override
                    public void onAdDisplayed(MaxAd maxAd) {

                    }

                    @Override
                    public void onAdHidden(MaxAd maxAd) {

                    }

                    @Override
                    public void onAdClicked(MaxAd maxAd) {

                    }

                    @Override
                    public void onAdExpanded(MaxAd ad) {

                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {

                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                    }
                });

                maxAdView.loadAd();
            }
        }
    }

    public static void loadMoPub(final AdCallback adCallback) {
        AdSelector.AdUnit ad = AdFlags.checkMoPubUnit(AdSelector.selectAd(configKey, AdNetwork.MOPUB.getValue()));
        if (ad == null) {
            CallerLogger.logMessage(StringLookup.decode(""));
            handleResult(false, null, adCallback);
        } else {
            final String unitId = ad.getId();
            // The view is built inside onReady, so the MoPub request starts only after initMopub
            // reports that it is ready.
            MopubInitializer.initMopub(unitId, new MopubInitializer.InitCallback() {
                @Override
                public void onReady() {
                    final MoPubView moPubView = new MoPubView(AppInitializer.getApplication());
                    moPubView.setAdUnitId(unitId);
                    // Uses the same 80dp height as the MAX banner.
                    moPubView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPixels(AppInitializer.getApplication(), 80)));
                    moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
                        @Override
                        public void onBannerLoaded(@NonNull MoPubView banner) {
                            CallerLogger.logMessage(StringLookup.decode(""));
                            onLoadResult(true, moPubView, adCallback);
                        }

                        @Override
                        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                            CallerLogger.logMessage(StringLookup.decode("") + errorCode);
                            onLoadResult(false, null, adCallback);
                        }

                        @Override
                        public void onBannerClicked(MoPubView banner) {
                        }

                        @Override
                        public void onBannerExpanded(MoPubView banner) {

                        }

                        @Override
                        public void onBannerCollapsed(MoPubView banner) {

                        }
                    });
                    moPubView.loadAd();
                }
            });
        }
    }

    // Size names are matched by hash first, then by value.
    public static com.facebook.ads.AdSize getFacebookSize(String size) {
        // Calling hashCode on a null size throws a NullPointerException, so a unit with no key
        // field cannot be sized.
        int hashCode = size.hashCode();
        int index = -1;
        if (hashCode == -1396342996 && size.equals(StringLookup.decode(""))) {
            index = 0;
        } else if (hashCode == -793214366 && size.equals(StringLookup.decode(""))) {
            index = 1;
        } else if (hashCode == -1078030475 && size.equals(StringLookup.decode(""))) {
            index = 2;
        }
        com.facebook.ads.AdSize result;
        // Matches 0 and 1 both give BANNER_HEIGHT_50, and any unmatched name falls back to it as
        // well, so only match 2 changes the size.
        switch (index) {
            case 0:
                result = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
                break;

            case 1:
                result = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
                break;

            case 2:
                result = com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
                break;

            default:
                result = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
                break;
        }
        return result;
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel for positive values. For
     * example, 50dp at density 0.75 gives 37.5 + 0.5 = 38.0, so the result is 38.
     */
    public static int convertDpToPixels(Context context, int val) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((val * density) + 0.5f);
    }

    /**
     * Delegates to convertDpToPixels, so both names give the same result.
     */
    public static int dpToPixels(Context context, int val) {
        return convertDpToPixels(context, val);
    }

    // Size names are matched by hash first, then by value.
    public static AdSize getAdMobSize(String size) {
        // Calling hashCode on a null size throws a NullPointerException before any match is tried.
        int hashCode = size.hashCode();
        int index = -1;
        if (hashCode == -1396342996 && size.equals(StringLookup.decode(""))) {
            index = 0;
        } else if (hashCode == -793214366 && size.equals(StringLookup.decode(""))) {
            index = 1;
        } else if (hashCode == -1078030475 && size.equals(StringLookup.decode(""))) {
            index = 2;
        }
        AdSize result;
        // Match 0 maps to BANNER, match 1 to SMART_BANNER and match 2 to MEDIUM_RECTANGLE. Any
        // other name falls back to BANNER.
        switch (index) {
            case 0:
                result = AdSize.BANNER;
                break;

            case 1:
                result = AdSize.SMART_BANNER;
                break;

            case 2:
                result = AdSize.MEDIUM_RECTANGLE;
                break;

            default:
                result = AdSize.BANNER;
                break;
        }
        return result;
    }
}
