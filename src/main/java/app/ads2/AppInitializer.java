package app.ads2;

import android.app.Application;

import ads.AdLoadManager;
import ads.AdShowManager;
import ads.trigger.AdManager;
import ads2.AdEventBus;
import app.omid.session.ConfigEvent;
import app.telemetry.AnalyticsLogger;

/**
 * Starts the ad layer: keeps the application VApp hands in and joins the ad listeners to the event bus (main process
 * only); start posts a config change, on which the ad-unit table loads and the ad gates read the config.
 */
public class AppInitializer {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void initSdks(Application app, boolean isMainProcess) {
        application = app;
        AnalyticsLogger.init(app);
        if (isMainProcess) {
            AdEventBus.registerEventListeners();
            AdManager.registerListeners();
            AdShowManager.register();
            AdLoadManager.register();
        }
    }

    public static void start(Application app) {
        application = app;
        AdEventBus.dispatchEvent(new ConfigEvent.Builder(ConfigEvent.Type.CFG_CHANGE).build());
    }
}
