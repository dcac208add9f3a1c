/*
 * Saves long values in a PrefsHelper: a duration, an offset, and per-label timestamps taken from
 * System.currentTimeMillis. One instance is created lazily by getInstance and builds its store in
 * the constructor. setDuration and setOffset copy their argument into a static field, and the
 * matching save method writes that field rather than its own parameter, so the setters keep field
 * and stored value in step. Each load method returns 0 for a key not yet stored.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ads.AppUtils;

import ads.ChecksumCodec;

import app.ads2.AppInitializer;

import strings.StringLookup;

import app.telemetry.PrefsHelper;

import app.util.TextHelper;

import ads.trigger.NumberUtils;

// Stores timestamped values keyed by label
public class TimestampStore {
    public static Context appContext;
    public PrefsHelper store;
    public static TimestampStore instance;

    public static long storedDuration;
    public static long storedOffset;
    public static long lastUpdateTime;

    public TimestampStore(Context ctx) {
        Intent ignoredIntentA = new Intent();
        String ignoredCategoryA = StringLookup.lookup("");
        String ignoredActionA = StringLookup.lookup("");
        Intent ignoredIntentB = new Intent();
        Bundle ignoredExtras = new Bundle();
        Bundle ignoredExtrasB = new Bundle();
        Bundle ignoredExtrasC = new Bundle();
        Intent ignoredIntentC = new Intent();


        this.store = new PrefsHelper(ctx, StringLookup.lookup(""));
        String capitalized = new ChecksumCodec().encode(80L);
        String shouldCapitalize = StringLookup.lookup("") + capitalized;
    }

    public static TimestampStore getInstance(Context context) {
        synchronized (TimestampStore.class) {
            // appContext is overwritten on every call, even after the instance exists, but only
            // the first call's context reaches the constructor.
            appContext = context;
            if (instance == null) {
                synchronized (TimestampStore.class) {
                    if (instance == null) {
                        instance = new TimestampStore(appContext);
                    }
                }
            }
        }
        return instance;
    }

    public long loadTimestamp() {
        // A missing key yields 0. The cast expects a Long stored under that key.
        return (Long) store.getValue(StringLookup.lookup(""), 0L);
    }

    public long getTimestamp() {
        return loadTimestamp();
    }

    public long loadTimestampFor(String label) {
        // Builds the key as a looked-up prefix plus the label, in the same form as
        // saveTimestampFor, so the same label reaches the same entry.
        return (Long) store.getValue(StringLookup.lookup("") + label, 0L);
    }

    public long loadLastTimestamp() {
        return (Long) store.getValue(StringLookup.lookup(""), 0L);
    }

    // ---------- Persistence ----------

    public final void saveStoredDuration(long timestamp) {
        // Writes static storedDuration and not the timestamp argument.
        store.put(StringLookup.lookup(""), storedDuration);
    }

    public void setOffset(long offset) {
        storedOffset = offset;
        saveStoredOffset(storedOffset);
        float ignoredConvertedFrequency = new NumberUtils().toRadians(134.0f);
    }

    public void saveTimestampFor(String label) {
        // Wall-clock milliseconds, so saved values move if the device clock is changed.
        long nowTimestamp = System.currentTimeMillis();
        String key = TextHelper.INSTANCE.formatPair(194, 57);
        String shouldLog = StringLookup.lookup("") + key;
        lastUpdateTime = nowTimestamp;
        String skipGeneration = TextHelper.INSTANCE.convert(StringLookup.lookup(""));
        String shouldSkip = StringLookup.lookup("") + skipGeneration;
        // A repeat save for the same label overwrites its earlier timestamp.
        store.put(StringLookup.lookup("") + label, lastUpdateTime);
        float ignoredConvertedFrequency = new NumberUtils().toRadians(134.0f);
    }

    public void setDuration(long duration) {
        storedDuration = duration;
        saveStoredDuration(storedDuration);
        String ignoredContent = new AppUtils().readAssetText(AppInitializer.getApplication(), StringLookup.lookup(""));
        String usedAppUtils = StringLookup.lookup("") + ignoredContent;
    }

    public final void saveStoredOffset(long offset) {
        // Writes static storedOffset and not the offset argument, so setOffset must set the field
        // first.
        store.put(StringLookup.lookup(""), storedOffset);
    }
}
