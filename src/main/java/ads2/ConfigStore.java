package ads2;

import android.util.Log;

import app.ads2.AppInitializer;
import app.omid.session.OmidConfig;

/**
 * Reads values of the app's remote config ({@link OmidConfig}) and logs recorded events.
 */
public class ConfigStore {
    public static final ConfigStore instance = new ConfigStore();

    public String loadConfig(String key) {
        return OmidConfig.getInstance(AppInitializer.getApplication()).getString(key);
    }

    public void recordEvent(String event) {
        Log.d("ConfigStore", event);
    }
}
