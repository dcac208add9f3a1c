package app.telemetry;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AnalyticsLogger {
    private static Context context;
    private static Bundle eventBundle;
    private static Map<String, String> eventParams;
    private static FirebaseAnalytics analytics;

    public AnalyticsLogger() {

    }

    public static void init(Context context) {
        AnalyticsLogger.context = context;
        AnalyticsLogger.createAnalytics(AnalyticsLogger.context);
    }

    public static void createAnalytics(Context context) {
        AnalyticsLogger.analytics = FirebaseAnalytics.getInstance(AnalyticsLogger.context);
    }

    public static void logEvent(String eventName, Map<String, String> params) {

        AnalyticsLogger.sendEventWithParams(eventName, params);
    }

    public static void logEventName(String eventName) {
        
        AnalyticsLogger.sendEvent(eventName);
    }

    public static void sendEvent(String eventName) {
       
        if (AnalyticsLogger.analytics == null) {
            return;
        }

        AnalyticsLogger.analytics.logEvent(eventName, new Bundle());
    }

    public static void sendEventWithParams(String eventName, Map<String, String> params) {
        
        AnalyticsLogger.eventParams = params;
        if (AnalyticsLogger.analytics == null) {
            return;
        }

        AnalyticsLogger.eventBundle = new Bundle();
        if (AnalyticsLogger.eventParams != null) {
            for (Map.Entry<String, String> entry : AnalyticsLogger.eventParams.entrySet()) {
                AnalyticsLogger.eventBundle.putString(entry.getKey(), entry.getValue());
            }
        } 
        AnalyticsLogger.analytics.logEvent(eventName, AnalyticsLogger.eventBundle);
    }
}
