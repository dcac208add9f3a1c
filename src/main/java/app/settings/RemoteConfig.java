package app.settings;

import app.ads2.AppInitializer;
import app.omid.session.OmidConfig;

/**
 * The remote config under the name the ad show code reads it by: the app's {@link OmidConfig}.
 */
public class RemoteConfig {
    public static final OmidConfig instance = OmidConfig.getInstance(AppInitializer.getApplication());
}
