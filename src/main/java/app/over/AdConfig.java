package app.over;

import app.ads2.AppInitializer;
import app.omid.session.OmidConfig;

/** The config keys of the "over" slots: the remote config's key prefix for a name. */
public class AdConfig {
    public static final AdConfig config = new AdConfig();

    public String resolveKey(String name) {
        return OmidConfig.getInstance(AppInitializer.getApplication()).resolveKey2(name);
    }
}
