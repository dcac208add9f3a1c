package app.telemetry;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread, after what is already queued there. */
public class MainThreadScheduler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postTask(Runnable task) {
        handler.post(task);
    }
}
