/*
 * Puts a loaded native ad from one of four networks into a caller's FrameLayout and reports
 * whether that worked. showNativeAd checks the request and picks a branch by the runtime class of
 * the ad object. Each branch builds that network's view and fills in its content, then calls
 * attachToContainer to size the container, insert the view and broadcast, and finally calls
 * notifyResult. notifyResult stores the outcome in static fields, and reportResult posts a
 * TRIG_SHOW_NATIVE_RESULT event through AdShowManager.dispatch. Every call shares the same static
 * last-request and last-result fields, and the methods touch views, so they are meant to run one
 * at a time on the UI thread.
 */
package ads;

import admost.sdk.AdMostView;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.share.AdCallback;
import app.share.AdResult;
import app.telemetry.CallerLogger;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;
import com.selvelix.workout.fit.home.lib.R;
import events.EventBuilder;
import ads2.AdTriggerEvent.AdTriggerType;
import strings.StringLookup;

import java.util.ArrayList;
import java.util.List;

public class NativeAdHelper {
    /**
     * Set at the start of showAdMobNative and not cleared afterwards, so it keeps the last AdMob
     * request after that call returns.
     */
    public static AdCallback admobCallback;
    public static UnifiedNativeAd admobAd;

    /**
     * These three are overwritten by every notifyResult call, and reportResult reads the last two
     * from here rather than from its own parameters.
     */
    public static boolean lastResult;
    public static AdResult lastResultInfo;
    public static AdCallback lastCallback;
    public static NativeAd mopubNativeAd;
    public static com.facebook.ads.NativeAd fbAd;
    public static AdCallback nativeRequest;
    public static AdCallback mopubCallback;
    public static Object nativeAdObject;
    public static AdCallback fbCallback;

    /**
     * Sizes the container to a 362-unit height with 18-unit margins on the left, top and right and
     * none at the bottom, all scaled to screen width. For example, a 1080 px wide screen gives a
     * height of 1086 px and margins of 54 px.
     */
    public static void attachToContainer(final FrameLayout frameLayout, final View view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.height = scaleToScreenWidth(frameLayout.getContext(), 362);

        int margin = scaleToScreenWidth(frameLayout.getContext(), 18);
        layoutParams.setMargins(margin, margin, margin, 0);
        frameLayout.setLayoutParams(layoutParams);
        // Clearing the container first means a previously shown ad is replaced rather than stacked
        // under the new one.
        frameLayout.removeAllViews();
        frameLayout.addView(view);
        // Uses the view's context for the broadcast, and the view has just been added to the
        // container.
        notifyAdShown(view.getContext());
    }

    // Scales a size laid out for a 360-unit-wide screen to the actual screen width.
    public static int scaleToScreenWidth(Context context, float size) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 720 px wide and size 18 gives 720 / 360 × 18 = 36.0, plus 0.5, which truncates
        // to 36.
        return (int) (context.getResources().getDisplayMetrics().widthPixels / 360.0F * size + 0.5F);
    }

    /**
     * Has to run before reportResult, because reportResult dereferences the lastResultInfo that is
     * built here.
     */
    public static void notifyResult(boolean result, AdCallback request) {
        NativeAdHelper.lastResult = result;
        NativeAdHelper.lastCallback = request;
        lastResultInfo = new AdResult(NativeAdHelper.lastResult);
        reportResult(NativeAdHelper.lastResult, NativeAdHelper.lastCallback, lastResultInfo);
    }

    /** The action of the broadcast that tells a screen a native ad is shown in its container. */
    public static final String ACTION_AD_SHOWN = StringLookup.lookup("");

    public static void notifyAdShown(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_AD_SHOWN);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * A null request, a missing container reference or a null ad reports failure, with the request
     * passed on even when it is null. An ad of any class not listed below matches no branch, so no
     * result is reported at all.
     */
    public static void showNativeAd(AdCallback request) {
        nativeRequest = request;
        if (nativeRequest == null || nativeRequest.getContainerRef() == null || nativeRequest.getAd() == null) {
            notifyResult(false, nativeRequest);
            return;
        }
        Object adObject = nativeRequest.getAd();
        nativeAdObject = adObject;
        // The reference can give back null once its view is gone, and each show method below
        // checks the container for null and reports failure.
        FrameLayout frameLayout = request.getContainerRef().get();
        if (adObject instanceof UnifiedNativeAd) {
            NativeAdHelper.showAdMobNative((UnifiedNativeAd) nativeAdObject, frameLayout, nativeRequest);
        } else if (nativeAdObject instanceof com.facebook.ads.NativeAd) {
            NativeAdHelper.showFacebookNative((com.facebook.ads.NativeAd) nativeAdObject, frameLayout, nativeRequest);
        } else if (nativeAdObject instanceof NativeAd) {
            NativeAdHelper.showMoPubNative((NativeAd) nativeAdObject, frameLayout, nativeRequest);
        } else if (nativeAdObject instanceof AdMostView) {
            NativeAdHelper.showAdMostNative((AdMostView) nativeAdObject, frameLayout, nativeRequest);
        }
    }

    /**
     * Fails with a logged message on a null view or container, otherwise inserts the view the
     * AdMost SDK already built for the ad.
     */
    public static void showAdMostNative(AdMostView adMostView, FrameLayout container, AdCallback request) {
        if (adMostView == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            notifyResult(false, request);
            return;
        }

        if (container == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            notifyResult(false, request);
            return;
        }

        attachToContainer(container, adMostView.getView());
        notifyResult(true, request);
    }

    /**
     * Inflates the AdMob layout, fills in the headline, icon, call-to-action and body, and
     * registers those views with the ad view before binding the ad. The same static fields hold
     * the ad and request so the failure paths report with the stored callback.
     */
    public static void showAdMobNative(UnifiedNativeAd admobAd, FrameLayout container, AdCallback request) {
        NativeAdHelper.admobAd = admobAd;
        admobCallback = request;
        if (NativeAdHelper.admobAd == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            notifyResult(false, admobCallback);
            return;
        }
        if (container == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            notifyResult(false, admobCallback);
            return;
        }
        Context admobContext = container.getContext();
        // Inflated without a parent, because attachToContainer supplies the layout params and the
        // parent.
        View admobView = View.inflate(admobContext, R.layout.native_adview_admob, null);

        UnifiedNativeAdView admobAdView = admobView.findViewById(R.id.adRoot);
        TextView admobHeadline = admobView.findViewById(R.id.socialTv);
        MediaView admobMediaView = admobView.findViewById(R.id.mediaView);
        ImageView admobIcon = admobView.findViewById(R.id.iconView);
        TextView admobCta = admobView.findViewById(R.id.actionBtn);
        TextView admobBody = admobView.findViewById(R.id.bodyTv);

        admobHeadline.setText(NativeAdHelper.admobAd.getHeadline());
        // Missing icon, call-to-action or body views are made INVISIBLE rather than GONE, so they
        // keep their space and the card layout stays the same size.
        if (NativeAdHelper.admobAd.getIcon() == null) {
            admobIcon.setVisibility(View.INVISIBLE);
        } else {
            admobIcon.setImageDrawable(NativeAdHelper.admobAd.getIcon().getDrawable());
            admobIcon.setVisibility(View.VISIBLE);
        }

        if (NativeAdHelper.admobAd.getCallToAction() == null) {
            admobCta.setVisibility(View.INVISIBLE);
        } else {
            admobCta.setVisibility(View.VISIBLE);
            admobCta.setText(NativeAdHelper.admobAd.getCallToAction());
        }

        if (NativeAdHelper.admobAd.getBody() == null) {
            admobBody.setVisibility(View.INVISIBLE);
        } else {
            admobBody.setVisibility(View.VISIBLE);
            admobBody.setText(NativeAdHelper.admobAd.getBody());
        }
        // set views
        admobAdView.setHeadlineView(admobHeadline);
        admobAdView.setMediaView(admobMediaView);
        admobAdView.setCallToActionView(admobCta);
        admobAdView.setBodyView(admobBody);

        // Called after the asset views are registered, so the SDK binds the ad to views it already
        // knows.
        admobAdView.setNativeAd(NativeAdHelper.admobAd);

        attachToContainer(container, admobView);
        notifyResult(true, admobCallback);
    }

    /**
     * Besides the null checks, this fails when the ad has been invalidated or has not finished
     * loading, then builds the Audience Network layout and registers it for interaction.
     */
    public static void showFacebookNative(com.facebook.ads.NativeAd fbAd, FrameLayout container, AdCallback request) {
        NativeAdHelper.fbAd = fbAd;
        fbCallback = request;
        if (NativeAdHelper.fbAd == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            notifyResult(false, fbCallback);
            return;
        }
        if (container == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            notifyResult(false, fbCallback);
            return;
        }
        if (NativeAdHelper.fbAd.isAdInvalidated() || !NativeAdHelper.fbAd.isAdLoaded()) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            notifyResult(false, fbCallback);
            return;
        }
        Context fbContext = container.getContext();
        View fbAdView = View.inflate(fbContext, R.layout.native_adview_fb, null);
        NativeAdLayout fbAdLayout = fbAdView.findViewById(R.id.adRoot);
        com.facebook.ads.MediaView fbMediaView = fbAdView.findViewById(R.id.mediaView);
        TextView fbCta = fbAdView.findViewById(R.id.actionBtn);
        ImageView fbIcon = fbAdView.findViewById(R.id.iconView);
        TextView fbSocial = fbAdView.findViewById(R.id.socialTv);
        TextView fbBody = fbAdView.findViewById(R.id.bodyTv);
        ViewGroup fbOptionsRoot = fbAdView.findViewById(R.id.optionsRoot);

        fbBody.setText(NativeAdHelper.fbAd.getAdBodyText());
        fbSocial.setText(NativeAdHelper.fbAd.getAdSocialContext());
        // The call-to-action text is set even when hidden, so an empty label never shows in its
        // place.
        fbCta.setVisibility(NativeAdHelper.fbAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        fbCta.setText(NativeAdHelper.fbAd.getAdCallToAction());

        // Unregistering first drops any views this ad was tied to in an earlier show, so
        // re-showing the same ad does not leave old views wired up.
        NativeAdHelper.fbAd.unregisterView();
        AdOptionsView adOptionsView = new AdOptionsView(fbContext, NativeAdHelper.fbAd, fbAdLayout);
        fbOptionsRoot.removeAllViews();
        fbOptionsRoot.addView(adOptionsView, 0);

        // Only the call-to-action, body and social text are passed as clickable, while the media
        // view and icon go to the SDK as separate arguments.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(fbCta);
        clickableViews.add(fbBody);
        clickableViews.add(fbSocial);

        NativeAdHelper.fbAd.registerViewForInteraction(fbAdView, fbMediaView, fbIcon,
                clickableViews);

        attachToContainer(container, fbAdView);
        notifyResult(true, fbCallback);
    }

    /**
     * Lets the MoPub AdapterHelper build the view inside the container, sets a listener whose
     * impression and click handlers do nothing, and then attaches the view.
     */
    public static void showMoPubNative(NativeAd mopubNativeAd, FrameLayout container, AdCallback request) {
        NativeAdHelper.mopubNativeAd = mopubNativeAd;
        mopubCallback = request;
        if (NativeAdHelper.mopubNativeAd == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            notifyResult(false, mopubCallback);
            return;
        }
        if (container == null) {
            CallerLogger.logMessage(StringLookup.lookup(""));
            notifyResult(false, mopubCallback);
            return;
        }
        Context mopubContext = container.getContext();
        AdapterHelper mopubAdapterHelper = new AdapterHelper(mopubContext, 0, 3);
        View mopubAdView = mopubAdapterHelper.getAdView(null, container, NativeAdHelper.mopubNativeAd, new ViewBinder.Builder(0).build());

        NativeAdHelper.mopubNativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
                // Purposely left blank
            }

            @Override
            public void onClick(View view) {
                // Purposely left blank
            }
        });
        attachToContainer(container, mopubAdView);
        notifyResult(true, mopubCallback);
    }

    /**
     * Ignores its shown and lastResultInfo arguments in favour of the static lastResultInfo and
     * lastCallback, so it only reports the right values when called through notifyResult.
     */
    public static void reportResult(boolean shown, AdCallback request, AdResult lastResultInfo) {
        NativeAdHelper.lastResultInfo.setCallback(lastCallback);
        EventBuilder eventBuilder = new EventBuilder(AdTriggerType.TRIG_SHOW_NATIVE_RESULT);
        eventBuilder.setData(NativeAdHelper.lastResultInfo);

        AdShowManager.dispatch(eventBuilder.build());
    }
}
