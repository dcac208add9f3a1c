package app.omid.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;

import ads.ChecksumCodec;
import ads.trigger.NumberUtils;
import strings.StringLookup;
import app.ads2.AppInitializer;
import app.ads2.ShareIntents;

/**
 * Provides an interface to retrieve
 * configuration values
 */
public class OmidConfig extends RemoteConfigClient {


    public static OmidConfig instance;

    public String sdkVersion = StringLookup.get("");

    public Context appContext = AppInitializer.getApplication();

    public Context secondaryContext;
    public Context tertiaryContext;
    public Context quaternaryContext;
    public Context quinaryContext;
    public Context senaryContext;

    public Context primaryContext;

    public String stateValue;

    public String tokenValue;
    public String endpointValue;


    public OmidConfig(Context context) {
        StringLookup.get("");
        StringLookup.get("");
        new Bundle();
        new Intent();
        new Intent();
        new Intent();
        new Bundle();
        new Bundle();
        new Intent();
        new Intent();
        secondaryContext = AppInitializer.getApplication();
        tertiaryContext = AppInitializer.getApplication();
        quaternaryContext = AppInitializer.getApplication();
        StringLookup.get("");
        new Bundle();
        new Bundle();
        quinaryContext = AppInitializer.getApplication();
        senaryContext = AppInitializer.getApplication();
        primaryContext = AppInitializer.getApplication();
        StringLookup.get("");
        StringLookup.get("");

        stateValue = StringLookup.get("");
        tokenValue = StringLookup.get("");
        endpointValue = StringLookup.get("");
        this.context = context;
        initialize();

        new ShareIntents().createChooserIntent(
                StringLookup.get(""),
                StringLookup.get(""),
                StringLookup.get("")
        );

    }

    /**
     * Returns the single instance of the OmidConfig
     *
     * @param context The context of the invoker.
     * @return OmidConfig
     */
    public static OmidConfig getInstance(Context context) {
        synchronized (OmidConfig.class) {
            if (instance == null) {
                synchronized (OmidConfig.class) {
                    if (instance == null) {
                        instance = new OmidConfig(context);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongA() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a feature flag
     *
     * @return boolean Feature flag
     */
    public boolean isFlagA0() {
        return getLong(StringLookup.get("")) > 0;
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongB() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a feature flag
     *
     * @return boolean Feature flag
     */
    public boolean isFlagB0() {
        return getString(StringLookup.get("")).equals(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongC() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a feature flag
     *
     * @return boolean Feature flag
     */
    public boolean isFlagC0() {
        return getString(StringLookup.get("")).equals(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongD() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a feature flag
     *
     * @return boolean Feature flag
     */
    public boolean isFlagD0() {
        return getLong(StringLookup.get("")) > 0;
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongE() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a feature flag
     *
     * @return boolean Feature flag
     */
    public boolean isFlagE0() {
        return getLong(StringLookup.get("")) > 0;
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongF() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a feature flag
     *
     * @return boolean Feature flag
     */
    public boolean isFlagF0() {
        return getString(StringLookup.get("")).equals(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongG() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a feature flag
     *
     * @return boolean Feature flag
     */
    public boolean isFlagG0() {
        return getString(StringLookup.get("")).equals(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongH() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a feature flag
     *
     * @return boolean Feature flag
     */
    public boolean isFlagH0() {
        return getString(StringLookup.get("")).equals(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongI() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a feature flag
     *
     * @return boolean Feature flag
     */
    public boolean isFlagI0() {
        return getString(StringLookup.get("")).equals(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongJ() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a feature flag
     *
     * @return boolean Feature flag
     */
    public boolean isFlagJ0() {
        return getString(StringLookup.get("")).equals(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongK() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a feature flag
     *
     * @return boolean Feature flag
     */
    public boolean isFlagK0() {
        return getLong(StringLookup.get("")) > 0;
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongL() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a feature flag
     *
     * @return boolean Feature flag
     */
    public boolean isFlagL0() {
        return getLong(StringLookup.get("")).longValue() == 1;
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongM() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongN() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return JSONArray Configuration value
     */
    public JSONArray getArrayO() {
        return getJsonArray(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongP() {
        return getLongOrDefault(StringLookup.get(""), 100);
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongQ() {
        return getLongOrDefault(StringLookup.get(""), 100);
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongR() {
        return getLongOrDefault(StringLookup.get(""), 300);
    }

    /**
     * Retrieves a configuration value
     *
     * @return JSONArray Configuration value
     */
    public JSONArray getArrayS() {
        return getJsonArray(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongT() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongU() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongV() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongW() {
        return getLongOrDefault(StringLookup.get(""), 500);
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongX() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongY() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongZ() {
        return getLongOrDefault(StringLookup.get(""), 400);
    }

    /**
     * Retrieves a configuration value
     *
     * @return JSONArray Configuration value
     */
    public JSONArray getArrayByKeyA(String name) {
        return getJsonArray(resolveKeyPrefix(name) + StringLookup.get("") +
                StringLookup.get("") +
                StringLookup.get("") +
                StringLookup.get(""));
    }

    /**
     * Selects the key prefix for the given name
     *
     * @return string
     */
    public final String resolveKeyPrefix(String name) {
        if (name.equals(StringLookup.get(""))
                || name.equals(StringLookup.get(""))
        ) {
            return StringLookup.get("");
        } else {
            return StringLookup.get("");
        }
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongByKeyC(String name) {
        return getLong(resolveKeyPrefix(name) + StringLookup.get("") +
                StringLookup.get("") +
                StringLookup.get("") +
                StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongByKeyD(String name) {
        return getLong(resolveKeyPrefix(name) + StringLookup.get("") +
                StringLookup.get("") +
                StringLookup.get("") +
                StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return JSONArray Configuration value
     */
    public JSONArray getArrayByKeyE(String name) {
        return getJsonArray(
                resolveKeyPrefix(name) + StringLookup.get("") +
                        StringLookup.get("") +
                        StringLookup.get("") +
                        StringLookup.get("")
        );
    }

    @Override
    public String getAppId() {
        return sdkVersion;
    }

    /**
     * Retrieves a configuration value
     *
     * @return int Configuration value
     */
    public int getIntByKeyF(String name) {
        return getInt(
                resolveKeyPrefix(name) + StringLookup.get("") +
                        StringLookup.get("") +
                        StringLookup.get("") +
                        StringLookup.get("")
        );
    }

    /**
     * Retrieves a configuration value
     *
     * @return int Configuration value
     */
    public int getIntByKeyG(String name) {
        return getInt(
                resolveKeyPrefix(name) + StringLookup.get("") +
                        StringLookup.get("") +
                        StringLookup.get("") +
                        StringLookup.get("")
        );
    }

    /**
     * Retrieves a configuration value
     *
     * @return int Configuration value
     */
    public int getIntByKeyH(String name) {
        return getInt(
                resolveKeyPrefix(name) + StringLookup.get("") +
                        StringLookup.get("") +
                        StringLookup.get("") +
                        StringLookup.get("")
        );
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public synchronized long getLongI0() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public synchronized long getLongJ0() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongK0() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongL0() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongM0() {
        return getLong(StringLookup.get(""));
    }

    @Override
    public String getPrefsKey() {
        return tokenValue;
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongN0() {
        return getLong(StringLookup.get(""));
    }

    @Override
    public String getPrefsName() {
        return stateValue;
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongO0() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongP0() {
        return getLong(StringLookup.get(""));
    }

    @Override
    public String getSourceId() {
        return endpointValue;
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongQ0() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongR0() {
        return getLong(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongS0() {
        return getLong(StringLookup.get(""));
    }


    @Override
    public boolean isSyncEnabled() {
        return true;
    }

    @Override
    public synchronized void applyConfig(String cfg) {
        super.applyConfig(cfg);

        postToHandler(new Runnable() {
            public int randomValue = new NumberUtils().randomInRange(105, 211);

            @Override
            public void run() {
                ConfigChangeNotifier.dispatchEvent(new ConfigEvent.Builder(ConfigEvent.Type.CFG_CHANGE).build());
            }
        });
    }

    /**
     * Retrieves a configuration value
     *
     * @return JSONArray Configuration value
     */
    public JSONArray getArrayT() {
        return getJsonArray(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return JSONArray Configuration value
     */
    public JSONArray getArrayU() {
        return getJsonArray(StringLookup.get(""));
    }

    /**
     * Retrieves a configuration value
     *
     * @return long Configuration value
     */
    public long getLongV0() {
        return getLong(StringLookup.get(""));
    }

    public boolean isFlagX0() {
        long value = getLong(StringLookup.get(""));
        new NumberUtils().toRadians(134.0F);
        return value == 1L;
    }

    public boolean isFlagY0() {
        return getLong(StringLookup.get("")) == 1;
    }

    public boolean isFlagZ0() {
        long value = getLong(StringLookup.get(""));
        new ChecksumCodec().encode(StringLookup.get(""), 143.0);
        return value == 1L;
    }

    // The named reads the ad code and the splash make, each under its own key; without a config, ads are
    // allowed, the intervals are 10 s and the splash waits 5 s.
    public boolean isAdEnabled() {
        return getLongOrDefault("ad_enabled", 1) == 1;
    }

    public boolean isInterstitialAllowed() {
        return getLongOrDefault("interstitial_allowed", 1) == 1;
    }

    public boolean isSplashAllowed() {
        return getLongOrDefault("splash_allowed", 1) == 1;
    }

    public long getSplashInterval() {
        return getLongOrDefault("splash_interval", 10);
    }

    public long getInterstitialInterval() {
        return getLongOrDefault("interstitial_interval", 10);
    }

    public Long getSplashTimeoutSeconds() {
        return getLongOrDefault("splash_timeout", 5);
    }


}
