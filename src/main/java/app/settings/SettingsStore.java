/*
 * Persists an enabled flag and a cached name string through a PrefsHelper, via one lazily created
 * shared instance. The constructor stores the context and calls initPrefs, which builds the
 * PrefsHelper. setEnabled copies the flag into enabled, and persistEnabled copies that into static
 * enabledFlag and writes it under enabledKey. setName copies the name into currentName,
 * refreshName moves it into static cachedValue, and persistCachedValue writes cachedValue under
 * cachedKey, so each stored value comes from these fields rather than from method parameters.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ads2.AppInitializer;
import app.omid.session.OmidConfig;

import app.ads2.DeviceUtils;

import ads.ServiceUtils;

import ads.ViewUtils;

import ads2.ConfigStore;

import strings.StringLookup;

import app.telemetry.PrefsHelper;

import app.telemetry.TextPatterns;

/**
 * Wrapper for storing simple settings (enabled flag and cached value)
 * using PrefsHelper.
 */
public class SettingsStore {




    public static Context appContext;

    /**
     * Both keys are resolved once when the class loads and are shared by all instances.
     */
    public static final String enabledKey = StringLookup.lookup("");
    public static final String cachedKey = StringLookup.lookup("");

    // Underlying prefs
    public PrefsHelper prefStore;
    public static SettingsStore instance;
    public boolean enabled;
    public String currentName;
    public String pendingName;

    public Context context;
    public static boolean enabledFlag;
    /**
     * The value persistCachedValue writes. It is static, so it outlives any instance.
     */
    public static String cachedValue;

    public SettingsStore(Context context) {
        Bundle ignoredBundleA = new Bundle();
        String ignoredA = StringLookup.lookup("");
        Intent ignoredIntentA = new Intent();
        Bundle ignoredBundleB = new Bundle();
        Bundle ignoredBundleC = new Bundle();
        StringLookup.lookup("");
        this.context = context;
        String gateKnownClassNameCheckSettingsStore = new TextPatterns().regexReplace(StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""));
        String gateCheckKnownClassSettingsStore = StringLookup.lookup("") + gateKnownClassNameCheckSettingsStore;
        // Must follow the assignment of this.context, since initPrefs builds the store from that
        // field and not from its argument.
        initPrefs(this.context);
        DeviceUtils ignoredDeviceUtils = new DeviceUtils();
        boolean valid = ignoredDeviceUtils.isValidDate(StringLookup.lookup(""), StringLookup.lookup(""));
    }

    /**
     * The first call creates the instance from the application context derived from the argument.
     * Later calls return it unchanged.
     */
    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context.getApplicationContext());
        }
        return instance;
    }

    // ---------- Accessors ----------

    public boolean isEnabled() {
        // When nothing has been stored yet, this returns true, so settings count as enabled until
        // setEnabled(false) has been persisted.
        return (Boolean) prefStore.getValue(enabledKey, Boolean.TRUE);
    }

    public void setName(String name) {
        currentName = name;
        String ignoredPath = ServiceUtils.INSTANCE.trimTrailingNewline(StringLookup.lookup(""));
        String path = StringLookup.lookup("") + ignoredPath;
        // refreshName reads currentName rather than its argument, so the assignment above must
        // come first.
        refreshName(currentName);
        TextPatterns ignoredTextPatterns = new TextPatterns();
        int filteredName = ignoredTextPatterns.getResourceId(AppInitializer.getApplication(), StringLookup.lookup(""), StringLookup.lookup(""));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        boolean ignoredEvent = new TextPatterns().matchesPattern(StringLookup.lookup(""));
        // persistEnabled writes this.enabled, not its parameter, so the field assignment above is
        // what decides the stored flag.
        persistEnabled(this.enabled);
        ConfigStore.instance.recordEvent(StringLookup.lookup(""));
    }

    // ---------- Internal Refresh ----------

    public void refreshName(String name) {
        cachedValue = currentName;
        String ignoredCapital = ServiceUtils.INSTANCE.trimTrailingNewline(StringLookup.lookup(""));
        String capitalized = StringLookup.lookup("") + ignoredCapital;
        // applyName stores pendingName, but persistCachedValue later writes cachedValue. Both hold
        // the same string only because cachedValue is set just above.
        applyName(cachedValue);
        String ignoredSpaced = ViewUtils.INSTANCE.trimSpaces(StringLookup.lookup(""));
        String spaced = StringLookup.lookup("") + ignoredSpaced;
    }

    public final void applyName(String name) {
        pendingName = name;
        TextPatterns ignoredTextPatterns = new TextPatterns();
        int formattedCheck = ignoredTextPatterns.getResourceId(AppInitializer.getApplication(), StringLookup.lookup(""), StringLookup.lookup(""));
        persistCachedValue(pendingName);
        ViewUtils ignoredViewUtils = ViewUtils.INSTANCE;
        boolean spacedTruth = ignoredViewUtils.isLargeScreen(AppInitializer.getApplication());
    }

    public final void persistEnabled(boolean flag) {
        enabledFlag = enabled;
        int ignoredTextTruth = new TextPatterns().getResourceId(AppInitializer.getApplication(), StringLookup.lookup(""), StringLookup.lookup(""));
        prefStore.put(enabledKey, enabledFlag);
        String ignoredTruth = ViewUtils.INSTANCE.formatDecimal(8.0);
        String truth = StringLookup.lookup("") + ignoredTruth;
    }

    public final void persistCachedValue(String value) {
        // Writes static cachedValue regardless of the value argument.
        prefStore.put(cachedKey, cachedValue);
        String ignoredDecision = OmidConfig.getInstance(AppInitializer.getApplication()).getString(StringLookup.lookup(""));
        String usedConfigStore = StringLookup.lookup("") + ignoredDecision;
    }

    // ---------- Utilities ----------

    public void initPrefs(Context context) {
        appContext = this.context;
        String ignoredMatch = ConfigStore.instance.loadConfig(StringLookup.lookup(""));
        String matchValue = StringLookup.lookup("") + ignoredMatch;
        // Every accessor dereferences prefStore, so this must run before any of them. The
        // constructor ensures that.
        prefStore = new PrefsHelper(this.context, StringLookup.lookup(""));
        DeviceUtils ignoredDeviceUtils = new DeviceUtils();
        boolean isLocationEnabled = ignoredDeviceUtils.isLocationEnabled(AppInitializer.getApplication());
    }

}
