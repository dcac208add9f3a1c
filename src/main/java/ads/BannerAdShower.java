/*
 * Puts the request's cached banner View into its container, then posts TRIG_SHOW_BANNER_RESULT
 * through AdShowManager with whether that happened.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.share.AdCallback;
import app.share.AdResult;
import events.EventBuilder;
import ads2.AdTriggerEvent.AdTriggerType;

/** Puts a cached banner view (every banner type is a View) into the request's container and posts the result. */
public class BannerAdShower {
    public static void showBanner(AdCallback request) {
        // A null request, a null reference, or a reference whose container is gone all give no
        // container, and the banner is then reported as not shown.
        FrameLayout container = request == null || request.getContainerRef() == null ? null : request.getContainerRef().get();
        boolean shown = container != null && request.getAd() instanceof View;
        if (shown) {
            View banner = (View) request.getAd();
            // A View may have only one parent, so the banner is taken out of any earlier container
            // before addView, which would otherwise throw.
            if (banner.getParent() instanceof ViewGroup) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            container.removeAllViews();
            container.addView(banner);
        }
        // The result is posted whether or not the banner was shown, so the request always gets an
        // answer.
        AdResult result = new AdResult(shown);
        result.setCallback(request);
        AdShowManager.dispatch(new EventBuilder(AdTriggerType.TRIG_SHOW_BANNER_RESULT).setData(result).build());
    }
}
