/*
 * Shows a full-screen splash ad of one of five network types and reports the outcome on the event
 * bus. showSplashAd picks a branch by the runtime class of the ad. Each branch checks its inputs,
 * sets any listener, calls the SDK's show, and then reports success straight away, so true means
 * show was called, not that the ad appeared. reportSplashResult stores the outcome in static
 * fields and posts TRIG_SHOW_SPLASH_RESULT through AdShowManager.dispatch. Listeners call
 * SamplingHelper.reportAsync when an ad is displayed and SamplingHelper.enableForced when it is
 * clicked, and the static fields are shared by every call.
 */
package ads;

import admost.sdk.AdMostInterstitial;
import admost.sdk.listener.AdMostAdListener;

import android.app.Activity;

import app.share.AdCallback;
import app.share.AdResult;
import app.telemetry.CallerLogger;
import app.telemetry.SamplingHelper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import events.EventBuilder;
import ads2.AdTriggerEvent.AdTriggerType;
import strings.StringLookup;

public class SplashAdShower {
    public static AdCallback mopubInterstitialCallback;
    public static AdCallback appOpenCallback;
    public static MoPubInterstitial mopubInterstitial;
    public static InterstitialAd fbInterstitial;
    public static AppOpenAd appOpenAd;
    public static Object splashAdObject;
    public static AdCallback fbInterstitialCallback;
    /**
     * Reset to null on every app-open show, so an earlier call's activity is never reused.
     */
    public static Activity activity;
    public static boolean lastResult;
    public static AdCallback lastCallback;
    public static AdCallback splashRequest;
    public static AdResult lastResultInfo;
    public static MaxInterstitialAd maxInterstitial;
    public static AdCallback maxInterstitialCallback;

    /**
     * Attaches the callback to the AdResult before posting, so whoever receives the event can
     * match it to the request, which may be null.
     */
    public static void reportSplashResult(boolean result, AdCallback request) {
        lastResult = result;
        lastCallback = request;
        lastResultInfo = new AdResult(lastResult);
        lastResultInfo.setCallback(lastCallback);
        EventBuilder eventBuilder = new EventBuilder(AdTriggerType.TRIG_SHOW_SPLASH_RESULT);
        eventBuilder.setData(lastResultInfo);
        AdShowManager.dispatch(eventBuilder.build());
    }

    /**
     * A null request or ad reports failure. An ad of any other class matches no branch, so nothing
     * is shown or reported.
     */
    public static void showSplashAd(AdCallback request) {
        splashRequest = request;
        if (splashRequest == null || splashRequest.getAd() == null) {
            reportSplashResult(false, splashRequest);
        } else {
            splashAdObject = splashRequest.getAd();
            if (splashAdObject instanceof AppOpenAd) {
                showAppOpenAd((AppOpenAd) splashAdObject, splashRequest);
            } else if (splashAdObject instanceof InterstitialAd) {
                showFacebookInterstitial((InterstitialAd) splashAdObject, splashRequest);
            } else if (splashAdObject instanceof MoPubInterstitial) {
                showMoPubInterstitial((MoPubInterstitial) splashAdObject, splashRequest);
            } else if (splashAdObject instanceof MaxInterstitialAd) {
                showMaxInterstitial((MaxInterstitialAd) splashAdObject, splashRequest);
            } else if (splashAdObject instanceof AdMostInterstitial) {
                showAdMostInterstitial((AdMostInterstitial) splashAdObject, splashRequest);
            }
        }
    }

    /**
     * Sets a listener that destroys the interstitial once it is dismissed and leaves the ready,
     * fail, complete and status callbacks empty, then shows the ad.
     */
    public static void showAdMostInterstitial(final AdMostInterstitial interstitial, AdCallback request) {
        if (interstitial == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            reportSplashResult(false, request);
            return;
        }

        interstitial.setListener(new AdMostAdListener() {
            @Override
            public void onShown(String network) {
                SamplingHelper.reportAsync();
            }

            @Override
            public void onClicked(String network) {
                SamplingHelper.enableForced();
            }

            @Override
            public void onDismiss(String message) {
                interstitial.destroy();
            }

            @Override
            public void onComplete(String network) {

            }

            @Override
            public void onFail(int errorCode) {

            }

            @Override
            public void onReady(String network, int ecpm) {

            }

            @Override
            public void onStatusChanged(int statusCode) {

            }
        });

        interstitial.show();
        reportSplashResult(true, request);
    }

    /**
     * Needs a non-null request, because its activity reference is read without a null check. When
     * no reference is given, show receives a null activity. When a reference is given but its
     * activity has been collected, the call reports failure and returns before showing anything.
     */
    public static void showAppOpenAd(final AppOpenAd appOpenAd, final AdCallback request) {
        SplashAdShower.appOpenAd = appOpenAd;
        appOpenCallback = request;

        if (SplashAdShower.appOpenAd == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            reportSplashResult(false, appOpenCallback);
            return;
        }

        activity = null;
        if (appOpenCallback.getActivityRef() != null) {
            activity = appOpenCallback.getActivityRef().get();
            if (activity == null) {
                CallerLogger.logMessage(StringLookup.lookup(""));
                reportSplashResult(false, appOpenCallback);
                return;
            }
        }

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                SamplingHelper.reportAsync();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A show failure here happens after success has already been reported, so it does
                // not change the posted result.
                recordAdError(adError);
            }
        };
        // Uses the local callback and the method parameter, which at this point are the same
        // objects stored in the static fields above.
        appOpenAd.show(activity, fullScreenContentCallback);
        reportSplashResult(true, request);

    }

    /**
     * Returns its argument unchanged.
     */
    public static AdError recordAdError(AdError adError) {
        return adError;
    }

    /**
     * Only invalidation is checked here, not whether the ad has loaded, before showing with a
     * default show config.
     */
    public static void showFacebookInterstitial(InterstitialAd fbInterstitial, AdCallback request) {
        SplashAdShower.fbInterstitial = fbInterstitial;
        fbInterstitialCallback = request;
        if (SplashAdShower.fbInterstitial == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            reportSplashResult(false, fbInterstitialCallback);
            return;
        }
        if (SplashAdShower.fbInterstitial.isAdInvalidated()) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            reportSplashResult(false, fbInterstitialCallback);
            return;
        }
        SplashAdShower.fbInterstitial.show(SplashAdShower.fbInterstitial.buildShowAdConfig().build());
        reportSplashResult(true, fbInterstitialCallback);
    }

    /**
     * Checks the parameter rather than the static copy, which is the same object, then sets a
     * listener that reports display and click to SamplingHelper before calling showAd.
     */
    public static void showMaxInterstitial(MaxInterstitialAd maxInterstitial, AdCallback request) {
        SplashAdShower.maxInterstitial = maxInterstitial;
        SplashAdShower.maxInterstitialCallback = request;
        if (maxInterstitial == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            reportSplashResult(false, maxInterstitialCallback);
            return;
        }
        maxInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                recordMaxLoaded(ad);
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                recordMaxDisplayed(ad);
                SamplingHelper.reportAsync();
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                recordMaxHidden(ad);
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                recordMaxClicked(ad);
                SamplingHelper.enableForced();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                recordMaxLoadFailedId(adUnitId);
                // Reads the code from the MaxError passed in, so a null error here would throw.
                recordMaxLoadErrorCode(error.getCode());
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                recordMaxDisplayFailed(ad);
                recordMaxErrorCode(error.getCode());
            }
        });
        SplashAdShower.maxInterstitial.showAd();
        reportSplashResult(true, maxInterstitialCallback);
    }

    /**
     * This and the other record methods below return their argument unchanged and are only called
     * from listener callbacks.
     */
    public static int recordMaxErrorCode(int code) {
        return code;
    }

    public static MaxAd recordMaxDisplayFailed(MaxAd ad) {
        return ad;

    }

    /**
     * Sets a listener that reports shown and clicked events to SamplingHelper, then shows the
     * interstitial and reports success with the request.
     */
    public static void showMoPubInterstitial(MoPubInterstitial mopubInterstitial, AdCallback request) {
        SplashAdShower.mopubInterstitial = mopubInterstitial;
        mopubInterstitialCallback = request;
        if (SplashAdShower.mopubInterstitial == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            reportSplashResult(false, mopubInterstitialCallback);
            return;
        }
        SplashAdShower.mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

            @Override
            public void onInterstitialLoaded(final MoPubInterstitial interstitial) {
                recordMoPubLoaded(interstitial);
            }

            @Override
            public void onInterstitialFailed(
                final MoPubInterstitial interstitial,
                final MoPubErrorCode errorCode
            ) {
                recordMoPubFailed(interstitial);
                recordMoPubErrorCode(errorCode);
            }

            @Override
            public void onInterstitialShown(final MoPubInterstitial interstitial) {
                recordMoPubShown(interstitial);
                SamplingHelper.reportAsync();
            }

            @Override
            public void onInterstitialClicked(final MoPubInterstitial interstitial) {
                recordMoPubClicked(interstitial);
                SamplingHelper.enableForced();
            }

            @Override
            public void onInterstitialDismissed(final MoPubInterstitial interstitial) {
                recordMoPubDismissed(interstitial);
            }
        });
        SplashAdShower.mopubInterstitial.show();
        reportSplashResult(true, request);
    }

    /**
     * Receives the error code from onInterstitialFailed and returns it unchanged.
     */
    public static MoPubErrorCode recordMoPubErrorCode(MoPubErrorCode errorCode) {
        return errorCode;
    }

    public static MoPubInterstitial recordMoPubFailed(MoPubInterstitial interstitial) {
        return interstitial;
    }

    public static MoPubInterstitial recordMoPubLoaded(MoPubInterstitial interstitial) {
        return interstitial;
    }

    public static MoPubInterstitial recordMoPubShown(MoPubInterstitial interstitial) {
        return interstitial;

    }

    public static MoPubInterstitial recordMoPubClicked(MoPubInterstitial interstitial) {
        return interstitial;

    }

    public static MoPubInterstitial recordMoPubDismissed(MoPubInterstitial interstitial) {
        return interstitial;
    }

    /**
     * Receives the ad unit id from onAdLoadFailed and returns it unchanged.
     */
    public static String recordMaxLoadFailedId(String adUnitId) {
        return adUnitId;

    }

    public static int recordMaxLoadErrorCode(int code) {
        return code;

    }

    public static MaxAd recordMaxLoaded(MaxAd ad) {
        return ad;

    }

    public static MaxAd recordMaxHidden(MaxAd ad) {
        return ad;

    }

    public static MaxAd recordMaxDisplayed(MaxAd ad) {
        return ad;

    }

    public static MaxAd recordMaxClicked(MaxAd ad) {
        return ad;

    }
}
