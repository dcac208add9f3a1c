package app.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The activity created last, which the ad loaders that need an activity (MAX, MoPub, AdMost) use. */
public class ActivityLifecycleTracker {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }
}
