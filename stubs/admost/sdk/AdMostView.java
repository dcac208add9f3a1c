/** Stand-in for AdMost's AdMostView (not served): a load answers on the main looper with the placeholder ad view. */
package admost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import admost.sdk.listener.AdMostViewListener;

public class AdMostView {
    private final TextView view;
    private AdMostViewListener listener;

    public AdMostView(Activity activity, String zoneId, AdMostViewListener listener, AdMostViewBinder binder) {
        this.listener = listener;
        view = new TextView(activity);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
    }

    public void setListener(AdMostViewListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports onReady with a placeholder, never onFail; the AdMost SDK requests a real ad,
     * which can fail.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReady("ADMOST", 0, view);
            }
        });
    }

    public void load(String zoneId) {
        load();
    }

    public View getView() {
        return view;
    }
}
