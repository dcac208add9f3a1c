package app.omid.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the remote config: keeps the config JSON in SharedPreferences (the file and key the subclass names),
 * answers typed reads from it, and takes a new config through {@link #applyConfig(String)}.
 */
public abstract class RemoteConfigClient {

    protected Context context;
    private volatile JSONObject config = new JSONObject();
    private Handler handler;

    public abstract String getAppId();

    public abstract String getPrefsKey();

    public abstract String getPrefsName();

    public abstract String getSourceId();

    /** Whether an applied config is kept in SharedPreferences for the next start. */
    public abstract boolean isSyncEnabled();

    /** Loads the kept config; the subclass calls it once {@link #context} is set. */
    protected void initialize() {
        handler = new Handler(Looper.getMainLooper());
        String saved = preferences().getString(getPrefsKey(), null);
        if (saved != null) {
            try {
                config = new JSONObject(saved);
            } catch (JSONException ignored) {
                // a kept config that does not parse is left out
            }
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    /** Takes a new config JSON; one that does not parse leaves the current config in place. */
    public synchronized void applyConfig(String cfg) {
        try {
            config = new JSONObject(cfg);
        } catch (JSONException e) {
            return;
        }
        if (isSyncEnabled()) {
            preferences().edit().putString(getPrefsKey(), cfg).apply();
        }
    }

    protected void postToHandler(Runnable runnable) {
        handler.post(runnable);
    }

    public Long getLong(String key) {
        return config.optLong(key, 0L);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        return config.optLong(key, defaultValue);
    }

    public int getInt(String key) {
        return config.optInt(key, 0);
    }

    public String getString(String key) {
        return config.optString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return config.optString(key, defaultValue);
    }

    public JSONArray getJsonArray(String key) {
        return config.optJSONArray(key);
    }
}
