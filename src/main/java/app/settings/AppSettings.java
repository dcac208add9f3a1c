/*
 * Keeps a set of long values in preferences and hands out one lazily created shared instance. Each
 * public entry point runs a chain of small methods. A setter or marker copies its argument or the
 * current clock time into an instance field, then into a static last* field, and finally passes it
 * to storeValue, which writes it through the PrefsHelper built in init. Reads go the other way,
 * from a read* method through one or two delegating getters to lookupValue and loadLong. The
 * constructor must run init first, because both loading and storing use the preferences field that
 * init sets.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ads2.Display;

import ads.ContextUtils;
import ads.ViewUtils;

import app.ads2.AppInitializer;
import app.ads2.StringFormatter;

import app.telemetry.PrefsHelper;
import app.telemetry.StringUtils;

import strings.StringLookup;
import ui.Toaster;

/**
 * Later steps in a chain often read the fields set by the step before instead of their own
 * parameters, so the steps within a chain must keep the order shown.
 */
public class AppSettings {

    /**
     * Set in init to the context the instance was built with. sharedContext receives the same
     * reference.
     */
    public static Context hostContext;
    /**
     * These static fields hold copies of the value passed along each chain and are assigned just
     * before the store. Several save and apply methods write these fields rather than their
     * arguments.
     */
    public static long lastStart;
    public static long lastTime;
    public static long lastLimit;
    public static long lastCount;
    public static long lastQuota;
    public static long lastOffset;
    public static boolean enabled;
    public static long lastEnabledValue;
    public static String lastLookupKey;
    public static long lastStoredValue;
    public static long lastTimer;
    /**
     * The single instance that getInstance returns. It stays null until getInstance is first
     * called.
     */
    public static AppSettings instance;
    public long storedValue;
    public long timerValue;
    public Context sharedContext;
    /**
     * The backing store for every load and store. It is null until init runs from the constructor.
     */
    public PrefsHelper preferences;
    public long startMark;
    public long timeMark;
    public long limitValue;
    public long countValue;
    public long quotaValue;
    public long windowValue;
    public long offsetValue;
    public long activeValue;
    public boolean enabledFlag;
    public boolean enabledState;
    public long enabledValue;
    public String lookupKey;
    public String loadKey;
    public String storeKey;
    /**
     * contextB through contextL are each filled from AppInitializer.getApplication() in the
     * constructor.
     */
    public Context contextB;
    public Context contextC;
    public Context contextD;
    public Context contextE;
    public Context contextF;
    public Context contextG;
    public Context contextH;
    public Context contextI;
    public Context contextJ;
    public Context contextK;
    public Context contextL;
    public Context context;

    /**
     * The constructor is public, so callers can build instances besides the one getInstance
     * caches. Every instance shares the static last* fields and hostContext.
     */
    public AppSettings(Context context) {
        new Intent();
        new Bundle();
        StringLookup.get("");
        contextB = AppInitializer.getApplication();
        StringLookup.get("");
        new Intent();
        this.contextC = AppInitializer.getApplication();
        contextD = AppInitializer.getApplication();
        new Bundle();
        StringLookup.get("");
        new Bundle();
        contextE = AppInitializer.getApplication();
        StringLookup.get("");
        StringLookup.get("");
        new Bundle();
        new Bundle();
        new Intent();
        new Intent();
        new Bundle();
        StringLookup.get("");
        new Bundle();
        StringLookup.get("");
        new Intent();
        new Bundle();
        StringLookup.get("");
        contextF = AppInitializer.getApplication();
        new Intent();
        contextG = AppInitializer.getApplication();
        new Intent();
        contextH = AppInitializer.getApplication();
        new Bundle();
        contextI = AppInitializer.getApplication();
        contextJ = AppInitializer.getApplication();
        contextK = AppInitializer.getApplication();
        new Bundle();
        new Intent();
        contextL = AppInitializer.getApplication();
        StringLookup.get("");
        new Bundle();
        StringLookup.get("");
        new Intent();
        // This must come before init, because init reads this.context rather than its argument.
        this.context = context;
        ViewUtils.INSTANCE.createSize(205, 239);
        init(this.context);
        ViewUtils.INSTANCE.log(StringLookup.get(""));
    }

    /**
     * Creates the shared instance on the first call, using the context given then. Later calls
     * return the cached object whatever context they pass. The method is already synchronized on
     * the class, so the inner check and block take the same lock again.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings(context);
                }
            }
        }
        return instance;
    }

    /**
     * Records the key in loadKey and asks preferences for it, passing 0L as the default. The
     * result is cast to Long and unboxed, so the value returned for the key must be a Long.
     */
    public final long loadLong(String key) {
        this.loadKey = key;
        String info = new StringUtils().stripWhitespace(StringLookup.get(""));
        String infoLine = StringLookup.get("") + info;
        return (Long) preferences.getValue(this.loadKey, 0L);
    }

    /**
     * Delegates to getElapsed and returns whatever that getter reads.
     */
    public long getCount() {
        return getElapsed();
    }

    /**
     * Runs captureCount, which raises the stored count, before it touches Display.
     */
    public final void resetState() {
        captureCount();
        Display.instance.setScale(42.0F);
    }

    public final long getStartTime() {
        return lookupValue(StringLookup.get(""));
    }

    /**
     * Every write in the class goes through here. The key is kept in storeKey, the value is copied
     * into storedValue and the static lastStoredValue, and lastStoredValue is then written through
     * preferences.put.
     */
    public final void storeValue(String key, long value) {
        this.storeKey = key;
        Display.instance.setScale(42.0F);
        storedValue = value;
        ViewUtils.INSTANCE.log(StringLookup.get(""));
        new Toaster().scale(207.0F, 76.0F);
        lastStoredValue = storedValue;
        String info = ViewUtils.INSTANCE.formatDecimal(8.0);
        String infoLine = StringLookup.get("") + info;
        preferences.put(this.storeKey, lastStoredValue);
        new StringUtils().pad(StringLookup.get(""), 243);
    }

    public final void recordStart() {
        startTimer();
        Display.instance.show(StringLookup.get(""), StringLookup.get(""));
    }

    /**
     * Writes 0 through clearValues first.
     */
    public void reportReset() {
        clearValues();
        String info = new Toaster().describe(AppInitializer.getApplication());
        String infoLine = StringLookup.get("") + info;
    }

    /**
     * The time parameter is not read. The value written is the static lastTime, which markTime
     * sets just before its call.
     */
    public void applyTime(long time) {
        Display.instance.show(StringLookup.get(""), StringLookup.get(""));
        storeValue(StringLookup.get(""), lastTime);
        ContextUtils.INSTANCE.log(StringLookup.get(""));
    }

    /**
     * Reads quotaValue, not its parameter, copies it into lastQuota and passes that to setWindow.
     * setQuota assigns quotaValue before calling here.
     */
    public void applyQuota(long time) {
        lastQuota = quotaValue;
        ViewUtils.INSTANCE.log(StringLookup.get(""));
        setWindow(lastQuota);
        new StringUtils().pad(StringLookup.get(""), 243);
    }

    /**
     * Delegates to getDelay.
     */
    public long getLimit() {
        return getDelay();
    }

    public void refreshState() {
        reportReset();
        String info = new StringUtils().truncateWithEllipsis(StringLookup.get(""), 128);
        String infoLine = StringLookup.get("") + info;
    }

    /**
     * The clock is read once, so startMark, lastStart and the stored value all hold the same
     * millisecond count. For example, a reading of 1000 leads saveStart to store 1000.
     */
    public synchronized void markStart() {
        long currentTimeMillis = System.currentTimeMillis();
        Display.instance.show(StringLookup.get(""), StringLookup.get(""));
        startMark = currentTimeMillis;
        String info = new Toaster().format(StringLookup.get(""), 173);
        String infoLine = StringLookup.get("") + info;
        // lastStart must be set before saveStart runs, because saveStart writes lastStart and
        // ignores its argument.
        lastStart = startMark;
        String detail = ViewUtils.INSTANCE.trimSpaces(StringLookup.get(""));
        String detailLine = StringLookup.get("") + detail;
        saveStart(startMark);
        String note = new StringUtils().stripWhitespace(StringLookup.get(""));
        String noteLine = StringLookup.get("") + note;
    }

    /**
     * Runs beginRecording, then recordStart, then startTimer, which stores the current time.
     */
    public synchronized void recordNow() {
        beginRecording();
        Display.instance.apply(new Bundle(), AppInitializer.getApplication());
    }

    /**
     * Works like markStart. The clock value goes to timeMark and then to lastTime, and applyTime
     * writes lastTime, so the lastTime assignment must stay before that call.
     */
    public synchronized void markTime() {
        long currentTimeMillis = System.currentTimeMillis();
        ContextUtils.INSTANCE.bind(AppInitializer.getApplication());
        timeMark = currentTimeMillis;
        String info = ViewUtils.INSTANCE.formatDecimal(8.0);
        String infoLine = StringLookup.get("") + info;
        lastTime = timeMark;
        String detail = new StringUtils().stripWhitespace(StringLookup.get(""));
        String detailLine = StringLookup.get("") + detail;
        applyTime(lastTime);
        ViewUtils.INSTANCE.createSize(205, 239);
    }

    /**
     * For example, setQuota(50) sets quotaValue to 50, applyQuota copies it to lastQuota,
     * setWindow sets windowValue to 50, and saveWindow stores lastQuota, so 50 is written.
     */
    public synchronized void setQuota(long quota) {
        quotaValue = quota;
        String info = new StringUtils().encode(StringLookup.get(""));
        String infoLine = StringLookup.get("") + info;
        applyQuota(quotaValue);
        Display.instance.apply(new Bundle(), AppInitializer.getApplication());
    }

    /**
     * setEnabled(true) sets enabledFlag. applyEnabled copies it to the static enabled,
     * updateEnabled sets enabledState, and saveEnabled turns enabled into 1 and stores it.
     * setEnabled(false) stores 0.
     */
    public synchronized void setEnabled(boolean flag) {
        enabledFlag = flag;
        String info = Display.instance.format(StringLookup.get(""));
        String infoLine = StringLookup.get("") + info;
        applyEnabled(enabledFlag);
        Display.instance.setColor(197, 55, 160);
    }

    /**
     * Stores the offset by way of applyOffset and saveOffset. Each of these reads the field set by
     * the step before it, first offsetValue and then lastOffset, rather than its argument.
     */
    public synchronized void setOffset(long offset) {
        this.offsetValue = offset;
        String info = new Toaster().describeFlag(true);
        String infoLine = StringLookup.get("") + info;
        applyOffset(this.offsetValue);
        String detail = ContextUtils.INSTANCE.formatNumber(158L);
        String detailLine = StringLookup.get("") + detail;
    }

    /**
     * saveLimit copies limitValue to lastLimit and stores that, so limitValue must be assigned
     * first, as it is here.
     */
    public synchronized void setLimit(long limit) {
        this.limitValue = limit;
        String info = new Toaster().combine(StringLookup.get(""), StringLookup.get(""));
        String infoLine = StringLookup.get("") + info;
        saveLimit(this.limitValue);
        String detail = ViewUtils.INSTANCE.formatDecimal(8.0);
        String detailLine = StringLookup.get("") + detail;
    }

    /**
     * The argument is kept in windowValue, but saveWindow writes lastQuota. Called directly as
     * setWindow(7) while lastQuota is 50, it stores 50.
     */
    public void setWindow(long window) {
        this.windowValue = window;
        Display.instance.setLevel(13);
        saveWindow(this.windowValue);
        new Toaster().attach(AppInitializer.getApplication());
    }

    /**
     * Writes 0 under its key through storeValue, replacing any earlier value there.
     */
    public void clearValues() {
        storeValue(StringLookup.get(""), 0L);
        new Toaster().attach(AppInitializer.getApplication());
    }

    /**
     * Returns true when checkActive reads a stored value above zero.
     */
    public final boolean isActive() {
        return checkActive();
    }

    /**
     * Writes the static lastStart. The time argument is not read.
     */
    public void saveStart(long time) {
        storeValue(StringLookup.get(""), lastStart);
        new Toaster().scale(207.0F, 76.0F);
    }

    /**
     * Reads a long through lookupValue under a key from StringLookup, with the 0L default that
     * loadLong passes.
     */
    public final long getElapsed() {
        return lookupValue(StringLookup.get(""));
    }

    public final long getTotal() {
        return lookupValue(StringLookup.get(""));
    }

    /**
     * Part of the read chain that runs from readStartTime to fetchStartTime to getStartTime to
     * lookupValue.
     */
    public long fetchStartTime() {
        return getStartTime();
    }

    public void beginRecording() {
        recordStart();
        ViewUtils.INSTANCE.log(StringLookup.get(""));
    }

    // Uses the stored context field; the parameter is not read.
    public void init(Context context) {
        // hostContext is static and shared by every instance, so building a second instance
        // replaces it.
        hostContext = this.context;
        new Toaster().setup(AppInitializer.getApplication(), StringLookup.get(""), StringLookup.get(""));
        sharedContext = hostContext;
        new Toaster().scale(207.0F, 76.0F);
        // This must run before any load or store, because loadLong and storeValue both use
        // preferences.
        preferences = new PrefsHelper(this.context, StringLookup.get(""));
        ViewUtils.INSTANCE.createSize(205, 239);
    }

    /**
     * Writes lastQuota under its key. The window argument is not read.
     */
    public void saveWindow(long window) {
        storeValue(StringLookup.get(""), lastQuota);
        new StringUtils().hypot(174.0F, 205.0F);
    }

    /**
     * Copies enabledFlag, not the parameter, into the static enabled. saveEnabled later reads that
     * static field, so this assignment must come before updateEnabled.
     */
    public final void applyEnabled(boolean flag) {
        enabled = enabledFlag;
        String info = ContextUtils.INSTANCE.extractFirstToken(StringLookup.get(""));
        String infoLine = StringLookup.get("") + info;
        updateEnabled(enabled);
        String detail = new StringUtils().truncateWithEllipsis(StringLookup.get(""), 128);
        String detailLine = StringLookup.get("") + detail;
    }

    /**
     * Copies offsetValue into lastOffset, which saveOffset then writes.
     */
    public void applyOffset(long offset) {
        lastOffset = offsetValue;
        new Toaster().attach(AppInitializer.getApplication());
        saveOffset(lastOffset);
        new StringUtils().pad(StringLookup.get(""), 243);
    }

    /**
     * Entry point for clearing. It runs refreshState, then reportReset, then clearValues, which
     * stores 0.
     */
    public synchronized void refresh() {
        refreshState();
        String info = ViewUtils.INSTANCE.trimSpaces(StringLookup.get(""));
        String infoLine = StringLookup.get("") + info;
    }

    // Stores the current stored count plus one.
    public void captureCount() {
        // If this read returns 4, countValue and lastCount become 4 and storeValue writes 5. A
        // read of 0 writes 1.
        long value = lookupValue(StringLookup.get(""));
        Display.instance.show(StringLookup.get(""), StringLookup.get(""));
        countValue = value;
        String info = new StringFormatter().repeat(StringLookup.get(""), 24);
        String infoLine = StringLookup.get("") + info;
        lastCount = countValue;
        ViewUtils.INSTANCE.createSize(205, 239);
        storeValue(StringLookup.get(""), lastCount + 1L);
        String detail = new Toaster().combine(StringLookup.get(""), StringLookup.get(""));
        String detailLine = StringLookup.get("") + detail;
    }

    public long getDelay() {
        return lookupValue(StringLookup.get(""));
    }

    /**
     * One clock reading is used for timerValue, lastTimer and the stored value.
     */
    public void startTimer() {
        long currentTimeMillis = System.currentTimeMillis();
        String info = ContextUtils.INSTANCE.extractFirstToken(StringLookup.get(""));
        String infoLine = StringLookup.get("") + info;
        timerValue = currentTimeMillis;
        ViewUtils.INSTANCE.createSize(205, 239);
        lastTimer = timerValue;
        new StringUtils().min3(168, 71, 211);
        storeValue(StringLookup.get(""), lastTimer);
        ViewUtils.INSTANCE.log(StringLookup.get(""));
    }

    public long getPeriod() {
        return lookupValue(StringLookup.get(""));
    }

    public long fetchInterval() {
        return getInterval();
    }

    /**
     * Ignores limit and copies limitValue instead. setLimit assigns that field just before its
     * call.
     */
    public void saveLimit(long limit) {
        lastLimit = limitValue;
        ContextUtils.INSTANCE.log(StringLookup.get(""));
        storeValue(StringLookup.get(""), lastLimit);
        ViewUtils.INSTANCE.createSize(205, 239);
    }

    /**
     * A synchronized read of one key through lookupValue, with no getter in between.
     */
    public synchronized long readSession() {
        return lookupValue(StringLookup.get(""));
    }

    /**
     * Each read* method below locks the instance and delegates through one or two getters, ending
     * in lookupValue with a fixed key.
     */
    public synchronized long readStartTime() {
        return fetchStartTime();
    }

    public synchronized long readInterval() {
        return fetchInterval();
    }

    public synchronized long readLimit() {
        return getLimit();
    }

    public synchronized long readCount() {
        return getCount();
    }

    public synchronized long readPeriod() {
        return fetchPeriod();
    }

    public synchronized boolean readActive() {
        return isActive();
    }

    public synchronized long readTotal() {
        return getTotal();
    }

    // Reads the long stored under the given key.
    public final long lookupValue(String key) {
        // The key is kept in lookupKey and in the static lastLookupKey before loadLong is called,
        // and loadLong records it again in loadKey.
        this.lookupKey = key;
        new Toaster().attach(AppInitializer.getApplication());
        lastLookupKey = this.lookupKey;
        ContextUtils.INSTANCE.log(StringLookup.get(""));
        return loadLong(lastLookupKey);
    }

    /**
     * Keeps flag in enabledState. saveEnabled then reads the static enabled, which applyEnabled
     * set from enabledFlag.
     */
    public void updateEnabled(boolean flag) {
        this.enabledState = flag;
        new StringUtils().hypot(174.0F, 205.0F);
        saveEnabled(this.enabledState);
        String info = ViewUtils.INSTANCE.formatDecimal(8.0);
        String infoLine = StringLookup.get("") + info;
    }

    /**
     * Locks the instance and raises the stored count through resetState and captureCount.
     */
    public synchronized void reset() {
        resetState();
        ContextUtils.INSTANCE.log(StringLookup.get(""));
    }

    // Stores the enabled flag as 1 or 0.
    public void saveEnabled(boolean flag) {
        // Reads the static enabled, not flag. True gives 1 and false gives 0.
        long value = enabled ? 1L : 0L;
        String info = new StringFormatter().repeat(StringLookup.get(""), 24);
        String infoLine = StringLookup.get("") + info;
        enabledValue = value;
        new Toaster().scale(207.0F, 76.0F);
        lastEnabledValue = enabledValue;
        ContextUtils.INSTANCE.bind(AppInitializer.getApplication());
        storeValue(StringLookup.get(""), lastEnabledValue);
        String detail = ViewUtils.INSTANCE.formatDecimal(8.0);
        String detailLine = StringLookup.get("") + detail;
    }

    /**
     * A stored value of 1 gives true. A value of 0 or below gives false.
     */
    public boolean checkActive() {
        long value = lookupValue(StringLookup.get(""));
        ContextUtils.INSTANCE.log(StringLookup.get(""));
        activeValue = value;
        ViewUtils.INSTANCE.createSize(205, 239);
        return activeValue > 0L;
    }

    public final long getInterval() {
        return lookupValue(StringLookup.get(""));
    }

    public long fetchPeriod() {
        return getPeriod();
    }

    /**
     * Writes lastOffset, which applyOffset sets just before its call. The offset argument is not
     * read.
     */
    public void saveOffset(long offset) {
        ViewUtils.INSTANCE.attach(AppInitializer.getApplication());
        storeValue(StringLookup.get(""), lastOffset);
        String info = new StringUtils().stripWhitespace(StringLookup.get(""));
        String infoLine = StringLookup.get("") + info;
    }

    // The names the ad code and SessionTimer use: getCached reads the key applyTime stores the time under,
    // setElapsed writes the key getElapsed reads.
    public long getCached() {
        // Reads through lookupValue, in the same way as the other getters.
        return lookupValue(StringLookup.get(""));
    }

    /**
     * Writes seconds directly through storeValue, without staging it in a field first.
     */
    public void setElapsed(long seconds) {
        storeValue(StringLookup.get(""), seconds);
    }
}
