/*
 * Shows the cached trigger interstitial of whatever SDK type its loader produced and then always
 * posts TRIG_SHOW_INTERSTITIAL_RESULT through reportResult. SDK interstitials are shown with their
 * own show call. AdMost views and MoPub native ads are shown instead as a full-screen Dialog over
 * the activity that ActivityLifecycleTracker reports as current.
 */
package ads;

import admost.sdk.AdMostInterstitial;
import admost.sdk.AdMostView;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.lifecycle.ActivityLifecycleTracker;
import app.share.AdCallback;
import app.share.AdResult;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;
import events.EventBuilder;
import ads2.AdTriggerEvent.AdTriggerType;

/**
 * Shows a cached trigger interstitial of any type its loader gives; a native ad loaded for the interstitial slot is
 * shown full screen over the current activity. Then posts the show result.
 */
public class InterstitialAdShower {
    /**
     * The single path by which show outcomes leave this class: an AdResult bound to the request,
     * posted as TRIG_SHOW_INTERSTITIAL_RESULT.
     */
    public static void reportResult(boolean shown, AdCallback request) {
        AdResult result = new AdResult(shown);
        result.setCallback(request);
        AdShowManager.dispatch(new EventBuilder(AdTriggerType.TRIG_SHOW_INTERSTITIAL_RESULT).setData(result).build());
    }

    public static void showInterstitial(AdCallback request) {
        Object ad = request == null ? null : request.getAd();
        // Starts as true, so an SDK branch counts as shown once its show call returns; only the
        // full-screen branches and the final else set it from a real check.
        boolean shown = true;
        if (ad instanceof com.google.android.gms.ads.InterstitialAd) {
            ((com.google.android.gms.ads.InterstitialAd) ad).show();
        } else if (ad instanceof InterstitialAd && !((InterstitialAd) ad).isAdInvalidated()) {
            ((InterstitialAd) ad).show(((InterstitialAd) ad).buildShowAdConfig().build());
        } else if (ad instanceof MaxInterstitialAd) {
            ((MaxInterstitialAd) ad).showAd();
        } else if (ad instanceof MoPubInterstitial) {
            ((MoPubInterstitial) ad).show();
        } else if (ad instanceof AdMostInterstitial) {
            ((AdMostInterstitial) ad).show();
        } else if (ad instanceof AdMostView) {
            // The AdMost view is only reported shown if a current activity exists and getView
            // returned a view.
            shown = showFullScreen(((AdMostView) ad).getView());
        } else if (ad instanceof NativeAd && ActivityLifecycleTracker.getCurrentActivity() != null) {
            // The MoPub native ad is rendered into a View by AdapterHelper for the current
            // activity and then goes into the same full-screen dialog.
            shown = showFullScreen(new AdapterHelper(ActivityLifecycleTracker.getCurrentActivity(), 0, 3)
                    .getAdView(null, null, (NativeAd) ad, new ViewBinder.Builder(0).build()));
        } else {
            // Reached with a null request or ad, an unmatched type, an invalidated Facebook
            // interstitial, or a native ad while no activity is current.
            shown = false;
        }
        reportResult(shown, request);
    }

    /**
     * Wraps the view in a full-screen, no-title Dialog over the current activity. It returns false
     * without creating a dialog when there is no activity or no view. The dialog is not kept
     * anywhere, so nothing in this class dismisses it.
     */
    private static boolean showFullScreen(View adView) {
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (activity == null || adView == null) {
            return false;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        dialog.show();
        return true;
    }
}
