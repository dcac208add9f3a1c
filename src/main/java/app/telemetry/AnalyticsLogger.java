package app.telemetry;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AnalyticsLogger {
    private static Context context;
    private static Bundle eventBundle;
    private static Bundle bundle2;
    private static Context context2;
    private static String eventName2;
    private static Map<String, String> eventParams2;
    private static Map<String, String> eventParams3;
    private static String eventName3;
    private static FirebaseAnalytics analytics;
    private static Bundle bundle3;
    private static Bundle plainEventBundle;

    public AnalyticsLogger() {

    }

    public static void init(Context context) {
        AnalyticsLogger.context = context;
        AnalyticsLogger.createAnalytics(AnalyticsLogger.context);
    }

    public static void createAnalytics(Context context) {
        AnalyticsLogger.context2 = AnalyticsLogger.context;
        AnalyticsLogger.analytics = FirebaseAnalytics.getInstance(AnalyticsLogger.context2);
    }

    public static void logEvent(String eventName, Map<String, String> params) {

        AnalyticsLogger.eventName2 = eventName;
        AnalyticsLogger.eventParams2 = params;
        AnalyticsLogger.sendEventWithParams(AnalyticsLogger.eventName2, AnalyticsLogger.eventParams2);
    }

    public static void logEventName(String eventName) {
        
        AnalyticsLogger.eventName3 = eventName;
        AnalyticsLogger.sendEvent(AnalyticsLogger.eventName3);
    }

    public static void sendEvent(String eventName) {
       
        if (AnalyticsLogger.analytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        AnalyticsLogger.bundle3 = bundle;
        AnalyticsLogger.plainEventBundle = bundle;
        AnalyticsLogger.analytics.logEvent(eventName, bundle);
    }

    public static void sendEventWithParams(String eventName, Map<String, String> params) {
        
        AnalyticsLogger.eventParams3 = params;
        if (AnalyticsLogger.analytics == null) {
            return;
        }

        AnalyticsLogger.eventBundle = AnalyticsLogger.bundle2 = new Bundle();
        if (AnalyticsLogger.eventParams3 != null) {
            for (Map.Entry<String, String> entry : AnalyticsLogger.eventParams3.entrySet()) {
                AnalyticsLogger.eventBundle.putString(entry.getKey(), entry.getValue());
            }
        } 
        AnalyticsLogger.analytics.logEvent(eventName, AnalyticsLogger.eventBundle);
    }
}
