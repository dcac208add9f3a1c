/**
 * Stand-in for AdMost's AdMostInterstitial (not served): refreshAd answers on the main looper; show reports it
 * shown, then dismissed once the main looper runs on.
 */
package admost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import admost.sdk.listener.AdMostAdListener;

public class AdMostInterstitial {
    private static final String NETWORK = "ADMOST";
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdMostAdListener listener;
    private boolean destroyed;

    public AdMostInterstitial(Activity activity, String zoneId, AdMostAdListener listener) {
        this.listener = listener;
    }

    public void setListener(AdMostAdListener listener) {
        this.listener = listener;
    }

    /**
     * autoShow is ignored here, so nothing shows on load; AdMost shows a loaded ad by itself when
     * autoShow is true.
     */
    public void refreshAd(boolean autoShow) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady(NETWORK, 0);
            }
        });
    }

    public void show() {
        if (destroyed) {
            return;
        }
        listener.onShown(NETWORK);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDismiss(NETWORK);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
