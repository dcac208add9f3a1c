package app.telemetry;

import app.util.LogUtils;

/** The ad code's debug log: the app's log. */
public class CallerLogger {
    public static void logMessage(String message) {
        LogUtils.INSTANCE.logMessage(message);
    }
}
