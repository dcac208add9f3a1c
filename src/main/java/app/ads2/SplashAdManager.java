package app.ads2;

import android.app.Activity;

import ads2.SplashAds;
import app.share.AdCallback;
import task.TaskUtils;

/**
 * The splash screen's ad calls. SplashActivity calls them from a worker thread, so the requests run on the main
 * thread; the splash screen then polls the slot cache ({@code ads.trigger.AdCache}) for the loaded ad.
 */
public class SplashAdManager {
    public static void loadSplash() {
        TaskUtils.runner.post(new Runnable() {
            @Override
            public void run() {
                SplashAds.loadSplash(new AdCallback());
            }
        });
    }

    public static void showSplash(Activity activity, BaseAdController controller) {
        final AdCallback request = controller != null ? controller : new AdCallback();
        request.setActivity(activity);
        TaskUtils.runner.post(new Runnable() {
            @Override
            public void run() {
                SplashAds.showSplash(request);
            }
        });
    }
}
