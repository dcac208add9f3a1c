package app.omid.util;

import android.text.TextUtils;
import android.util.Log;

import app.openmeasurement.DebugLogging;

/**
 * Logger class for internal use by the OM SDK Library
 */
public final class OmidLog {

    public static void logError(String str, Exception exc) {
        if ((DebugLogging.enabled && !TextUtils.isEmpty(str)) || exc != null) {
            Log.e("OMIDLIB", str, exc);
        }

    }


    public static void logDebug(String debugMessage) {
        // Debug output is not written; the message is only checked
        if (DebugLogging.enabled) {
            TextUtils.isEmpty(debugMessage);
        }
    }
}
