/*
 * Keeps per-key long counters in a PrefsHelper store, reached through one lazily created shared
 * instance. The constructor saves the context and calls initStore, which builds the PrefsHelper
 * that every read and write uses. An increment reads the current value through nextCount,
 * readCountFor, readValueForKey and readCounter, then writes that value plus one through
 * storeCount and commitValue. Several of these steps copy the key or value into instance or static
 * fields, and commitValue writes the key and value held in those fields rather than its own
 * parameters, so storeCount must set them first.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ads.ChecksumCodec;

import app.ads2.AppInitializer;

import app.format.LogTextBuilder;

import strings.StringLookup;

import app.share.MiscHelper;

import app.telemetry.AppUtils;

import app.telemetry.PrefsHelper;

import app.telemetry.StringUtils;

public class CounterStore {

    public Context context;
    public PrefsHelper prefStore;
    /**
     * Set once by getInstance and returned by every later call.
     */
    public static CounterStore instance;
    /**
     * Holds the value read before the latest increment, not the value that was stored.
     */
    public long counter;
    public long storedValue;
    public static long pendingValue;
    public String countKey;
    public String lookupKey;
    public String storeKey;
    public static long lastCount;
    public static String currentKey;
    public static Context appContext;
    public String prefixA, prefixB, prefixC;
    public static String prefixA2, prefixB2, prefixC2;
    public Context contextOne;
    public Context contextTwo;
            public Context contextThree;
            public Context contextFour;


    public CounterStore(Context context) {
        String ignoredPackage = StringLookup.lookup("");
        String ignoredAction = StringLookup.lookup("");
        Intent ignoredIntentA = new Intent();
        Bundle ignoredBundleA = new Bundle();
        Intent ignoredIntentB = new Intent();
        contextOne = AppInitializer.getApplication();
        contextTwo = AppInitializer.getApplication();

        Intent ignoredIntentD = new Intent();
        Bundle ignoredBundleD = new Bundle();
        Intent ignoredIntentE = new Intent();
        StringLookup.lookup("");
        contextThree = AppInitializer.getApplication();

        Intent ignoredIntentF = new Intent();
        Intent ignoredIntentG = new Intent();
        Intent ignoredIntentH = new Intent();
        Intent ignoredIntentI = new Intent();
        contextFour = AppInitializer.getApplication();

        // This must come before initStore, because initStore builds the PrefsHelper from
        // this.context and not from its argument.
        this.context = context;
        String shouldContextSupply = new ChecksumCodec().encodePair(StringLookup.lookup(""), StringLookup.lookup(""));
        String shouldLog = StringLookup.lookup("") + shouldContextSupply;
        initStore(this.context);
        String ignoredRegionStore = new LogTextBuilder().build(StringLookup.lookup(""), StringLookup.lookup(""));
        String concealOutput = StringLookup.lookup("") + ignoredRegionStore;
    }

    /**
     * Both null checks run under the class lock, so at most one instance is built even with
     * concurrent callers. The context from the first call is kept and later arguments are ignored.
     */
    public static CounterStore getInstance(Context context) {
        synchronized (CounterStore.class) {
            if (instance == null) {
                synchronized (CounterStore.class) {
                    if (instance == null) {
                        instance = new CounterStore(context);
                    }
                }
            }
        }
        return instance;
    }

    // ---------- Counters ----------

    public void initStore(Context context) {
        // appContext is static, so constructing another CounterStore would overwrite it.
        appContext = this.context;
        String contextKnownClasInitStore = new ChecksumCodec().encodePair(StringLookup.lookup(""), StringLookup.lookup(""));
        String contextInitStoreGenerate = StringLookup.lookup("") + contextKnownClasInitStore;
        // Every counter read and write dereferences prefStore, so nothing works until this line
        // has run.
        prefStore = new PrefsHelper(this.context, StringLookup.lookup(""));
        MiscHelper.INSTANCE.createUriIntent(StringLookup.lookup(""));
    }

    public long readCounter(String key) {
        // A key with no stored value yields 0. The cast expects a Long under the key, so a value
        // of another type stored there throws ClassCastException.
        return (Long) prefStore.getValue(key, 0L);
    }
    /**
     * Reads the current count and stores one more under the same key, holding the instance lock so
     * two increments cannot both read the same value. For example, a stored 4 sets counter and
     * lastCount to 4 and stores 5, and a fresh key goes from 0 to 1.
     */
    public synchronized void incrementCounter(String key) {
        long current = nextCount(key);
        counter = current;
        lastCount = counter;
        storeCount(key, counter + 1);
    }

    /**
     * All three prefix variants prepend a looked-up prefix to the key and increment that combined
     * key. They differ only in which field pair keeps the prefix. The nested call to
     * incrementCounter takes the same instance lock again, which Java locks allow.
     */
    public synchronized void incrementWithPrefixA(String key) {
        prefixC2 = prefixC = StringLookup.lookup("");
        String combined = prefixC2 + key;
        incrementCounter(combined);
    }

    public synchronized void incrementWithPrefixB(String key) {
        prefixA2 = prefixA = StringLookup.lookup("");
        String combined = prefixA2 + key;
        incrementCounter(combined);
    }

    public synchronized void incrementWithPrefixC(String key) {
        prefixB2 = prefixB = StringLookup.lookup("");
        String combined = prefixB2 + key;
        incrementCounter(combined);
    }

    public long readCountFor(String key) {
        return readValueForKey(key);
    }

    /**
     * Does not advance anything. It records the key in countKey and static currentKey, then
     * returns the stored count for that key.
     */
    public final long nextCount(String key) {
        countKey = key;
        String ignoredRegionState = new LogTextBuilder().build(StringLookup.lookup(""), StringLookup.lookup(""));
        String concealOutput = StringLookup.lookup("") + ignoredRegionState;
        currentKey = countKey;
        MiscHelper.INSTANCE.createUriIntent(StringLookup.lookup(""));
        return readCountFor(countKey);
    }

    /**
     * storeKey and storedValue, set here, are exactly what commitValue writes.
     */
    public final void storeCount(String key, long newCount) {
        storeKey = key;
        String ignoredRegionLog = new LogTextBuilder().build(StringLookup.lookup(""), StringLookup.lookup(""));
        String concealOutput = StringLookup.lookup("") + ignoredRegionLog;
        storedValue = newCount;
        String ignoredFileContents = MiscHelper.INSTANCE.hashToHex(StringLookup.lookup(""));
        String concealOutput2 = StringLookup.lookup("") + ignoredFileContents;
        commitValue(storeKey, storedValue);
    }

    /**
     * Writes storeKey with pendingValue, which is copied from storedValue. A direct call without
     * storeCount first writes whatever those fields last held.
     */
    public final void commitValue(String key, long value) {
        String ignoredRegionPersist = new LogTextBuilder().build(StringLookup.lookup(""), StringLookup.lookup(""));
        String concealOutput = StringLookup.lookup("") + ignoredRegionPersist;
        pendingValue = storedValue;
        new AppUtils().min3(62, 30, 89);
        prefStore.put(storeKey, pendingValue);
        String cap = new StringUtils().capitalizeMatches(StringLookup.lookup(""));
        String capVar = StringLookup.lookup("") + cap;
    }

    /**
     * Records the key in lookupKey, then reads the counter through that field.
     */
    public long readValueForKey(String key) {
        lookupKey = key;
        long ignoredRegionappUtils = new AppUtils().getInstallTime(AppInitializer.getApplication(), StringLookup.lookup(""));
        return readCounter(lookupKey);
    }


}
