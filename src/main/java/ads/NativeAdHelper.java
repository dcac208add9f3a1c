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
    public static Context admobContext;
    public static NativeAdLayout fbAdLayout;
    public static UnifiedNativeAdView admobAdView;
    public static FrameLayout fbContainer;
    public static FrameLayout admobContainer;
    public static MediaView admobMediaView;

    public static FrameLayout mopubContainer;

    public static AdCallback admobCallback;
    public static UnifiedNativeAd admobAd;
    public static TextView fbSocial;
    public static TextView admobHeadline;

    public static boolean lastResult;
    public static ImageView admobIcon;
    public static TextView admobCta;
    public static TextView admobBody;
    public static AdOptionsView adOptionsView;

    public static ViewGroup fbOptionsRoot;
    public static FrameLayout nativeContainer;
    public static AdResult lastResultInfo;
    public static AdCallback lastCallback;
    public static NativeAd mopubNativeAd;
    public static View mopubAdView;
    public static Context mopubContext;
    public static AdapterHelper mopubAdapterHelper;
    public static View admobView;
    public static Context fbContext;
    public static com.facebook.ads.NativeAd fbAd;
    public static View fbAdView;
    public static AdCallback nativeRequest;
    public static AdCallback mopubCallback;
    public static Object nativeAdObject;
    public static com.facebook.ads.MediaView fbMediaView;
    public static TextView fbCta;
    public static ImageView fbIcon;
    public static TextView fbBody;
    public static List<View> clickableViews;
    public static AdCallback fbCallback;

    public static void attachToContainer(final FrameLayout frameLayout, final View view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int dpToPx = dpToPx(frameLayout.getContext(), 362);
        layoutParams.height = dpToPx;

        int margin = dpToPx(frameLayout.getContext(), 18);
        layoutParams.setMargins(margin, margin, margin, 0);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.removeAllViews();
        frameLayout.addView(view);
        notifyAdShown(view.getContext());
    }

    // Scales a size laid out for a 360-unit-wide screen to the actual screen width.
    public static int dpToPx(Context context, float f) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels / 360.0F * f + 0.5F);
    }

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
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void showNativeAd(AdCallback request) {
        nativeRequest = request;
        if (nativeRequest == null || nativeRequest.getContainerRef() == null || nativeRequest.getAd() == null) {
            notifyResult(false, nativeRequest);
            return;
        }
        Object adObject = nativeRequest.getAd();
        nativeAdObject = adObject;
        FrameLayout frameLayout = (FrameLayout) request.getContainerRef().get();
        nativeContainer = frameLayout;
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

        View adMostViewView = adMostView.getView();
        attachToContainer(container, adMostViewView);
        notifyResult(true, request);
    }

    public static void showAdMobNative(UnifiedNativeAd admobAd, FrameLayout container, AdCallback request) {
        NativeAdHelper.admobAd = admobAd;
        NativeAdHelper.admobContainer = container;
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
        admobContext = container.getContext();
        admobView = View.inflate(admobContext, R.layout.native_adview_admob, null);

        admobAdView = admobView.findViewById(R.id.adRoot);
        admobHeadline = admobView.findViewById(R.id.socialTv);
        admobMediaView = admobView.findViewById(R.id.mediaView);
        admobIcon = admobView.findViewById(R.id.iconView);
        admobCta = admobView.findViewById(R.id.actionBtn);
        admobBody = admobView.findViewById(R.id.bodyTv);

        admobHeadline.setText(NativeAdHelper.admobAd.getHeadline());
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

        admobAdView.setNativeAd(NativeAdHelper.admobAd);

        attachToContainer(NativeAdHelper.admobContainer, admobView);
        notifyResult(true, admobCallback);
    }

    public static void showFacebookNative(com.facebook.ads.NativeAd fbAd, FrameLayout container, AdCallback request) {
        NativeAdHelper.fbAd = fbAd;
        fbContainer = container;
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
        fbContext = container.getContext();
        fbAdView = View.inflate(fbContext, R.layout.native_adview_fb, null);
        fbAdLayout = fbAdView.findViewById(R.id.adRoot);
        fbMediaView = fbAdView.findViewById(R.id.mediaView);
        fbCta = fbAdView.findViewById(R.id.actionBtn);
        fbIcon = fbAdView.findViewById(R.id.iconView);
        fbSocial = fbAdView.findViewById(R.id.socialTv);
        fbBody = fbAdView.findViewById(R.id.bodyTv);
        fbOptionsRoot = fbAdView.findViewById(R.id.optionsRoot);

        fbBody.setText(NativeAdHelper.fbAd.getAdBodyText());
        fbSocial.setText(NativeAdHelper.fbAd.getAdSocialContext());
        fbCta.setVisibility(NativeAdHelper.fbAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        fbCta.setText(NativeAdHelper.fbAd.getAdCallToAction());

        NativeAdHelper.fbAd.unregisterView();
        adOptionsView = new AdOptionsView(NativeAdHelper.fbContext, NativeAdHelper.fbAd, NativeAdHelper.fbAdLayout);
        fbOptionsRoot.removeAllViews();
        fbOptionsRoot.addView(adOptionsView, 0);

        clickableViews = new ArrayList<>();
        clickableViews.add(fbCta);
        clickableViews.add(fbBody);
        clickableViews.add(fbSocial);

        NativeAdHelper.fbAd.registerViewForInteraction(NativeAdHelper.fbAdView, fbMediaView, fbIcon,
                clickableViews);

        attachToContainer(fbContainer, fbAdView);
        notifyResult(true, fbCallback);
    }

    public static void showMoPubNative(NativeAd mopubNativeAd, FrameLayout container, AdCallback request) {
        NativeAdHelper.mopubNativeAd = mopubNativeAd;
        mopubContainer = container;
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
        mopubContext = container.getContext();
        mopubAdapterHelper = new AdapterHelper(mopubContext, 0, 3);
        mopubAdView = mopubAdapterHelper.getAdView(null, NativeAdHelper.mopubContainer, NativeAdHelper.mopubNativeAd, new ViewBinder.Builder(0).build());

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
        attachToContainer(mopubContainer, mopubAdView);
        notifyResult(true, mopubCallback);
    }

    public static void reportResult(boolean b, AdCallback request, AdResult lastResultInfo) {
        NativeAdHelper.lastResultInfo.setCallback(lastCallback);
        EventBuilder eventBuilder = new EventBuilder(AdTriggerType.TRIG_SHOW_NATIVE_RESULT);
        eventBuilder.setData(NativeAdHelper.lastResultInfo);

        AdShowManager.dispatch(eventBuilder.build());
    }
}
