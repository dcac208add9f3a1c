package app.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Network order per placement. */
public class AdConfigs {
    /** Used when the config names no known network for a placement: the networks every loader handles. */
    public static final List<AdNetwork> DEFAULT_ORDER = Arrays.asList(AdNetwork.ADMOB, AdNetwork.FACEBOOK, AdNetwork.MOPUB);

    public static List<AdNetwork> loadOrder(String placement) {
        List<AdNetwork> order = new ArrayList<>();
        JSONObject orders = app.ads.AdCache.getOrderConfig();
        JSONArray names = orders == null ? null : orders.optJSONArray(placement);
        for (int i = 0; names != null && i < names.length(); i++) {
            AdNetwork network = AdNetwork.of(names.optString(i));
            if (network != null && !order.contains(network)) {
                order.add(network);
            }
        }
        return order.isEmpty() ? new ArrayList<>(DEFAULT_ORDER) : order;
    }
}
