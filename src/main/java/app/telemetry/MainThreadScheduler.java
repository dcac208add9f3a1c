package app.telemetry;

import task.TaskUtils;

/** Runs work on the main thread, after what is already queued there. */
public class MainThreadScheduler {
    public static void postTask(Runnable task) {
        TaskUtils.runner.post(task);
    }
}
