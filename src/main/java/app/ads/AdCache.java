package app.ads;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads2.AppInitializer;
import app.omid.session.OmidConfig;

/**
 * The ad part of the remote config: the ad-unit table ("ad_units": placement to its list of units) and the
 * network order ("ad_order": placement to its list of network names).
 */
public class AdCache {
    public static JSONObject getConfig() {
        return read("ad_units");
    }

    static JSONObject getOrderConfig() {
        return read("ad_order");
    }

    /** The config group of a placement: its name. */
    public static String getPlacement(String name) {
        return name;
    }

    private static JSONObject read(String key) {
        String text = OmidConfig.getInstance(AppInitializer.getApplication()).getString(key);
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
