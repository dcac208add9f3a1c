package app.share;

import android.app.Activity;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * One ad request as it travels the pipeline: the activity and container it is for, the ad once it is resolved,
 * and whether the request is done (its load failed or its ad was shown), so that it is no longer parked for a load.
 */
public class AdCallback {
    private Object ad;
    private WeakReference<Activity> activityRef;
    private WeakReference<FrameLayout> containerRef;
    private volatile boolean completed;

    public AdCallback setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        return this;
    }

    public AdCallback setContainer(FrameLayout container) {
        containerRef = new WeakReference<>(container);
        return this;
    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public WeakReference<FrameLayout> getContainerRef() {
        return containerRef;
    }

    public Object getAd() {
        return ad;
    }

    public void setResult(Object ad) {
        this.ad = ad;
    }

    public boolean isCompleted() {
        return completed;
    }

    /** The load for this request ended; a failed load ends the request. */
    public void onLoadResult(boolean success) {
        if (!success) {
            completed = true;
        }
    }

    /** The show for this request ended, shown or not. */
    public void onShowResult(boolean shown) {
        completed = true;
    }
}
