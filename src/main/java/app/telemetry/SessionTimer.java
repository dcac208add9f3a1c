package app.telemetry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import strings.StringLookup;
import app.share.MiscHelper;
import app.ads2.AppInitializer;
import app.settings.AppSettings;
import ads.SensorChecker;
import ads2.ConfigStore;

public class SessionTimer {
    private Context context;
    private Context appContext;
    private PrefsHelper storage;
    private Handler handler;
    private static SessionTimer instance;
    private boolean started;

    public static SessionTimer getInstance(Context context) {
        synchronized (SessionTimer.class) {
            if (instance == null) {
                synchronized (SessionTimer.class) {
                    if (instance == null) {
                        instance = new SessionTimer(context);
                    }
                }
            }
            return instance;
        }
    }

    public SessionTimer(Context context) {
        new Intent();
        new Intent();
        new Bundle();
        this.appContext = AppInitializer.getApplication();
        new Bundle();
        this.initialize(context);
        new SensorChecker().hasSensor(AppInitializer.getApplication(), 247);
    }

    public void initialize(Context context) {
        this.started = false;
        this.context = context;
        String hash = MiscHelper.INSTANCE.hashToHex(StringLookup.lookup(""));
        String hashEntry = StringLookup.lookup("") + hash;
        String partsHash = MiscHelper.INSTANCE.hashToHex(StringLookup.lookup("") + StringLookup.lookup("") + StringLookup.lookup(""));
        String partsEntry = StringLookup.lookup("") + partsHash;
        this.storage = new PrefsHelper(context, StringLookup.lookup(""));
        String configValue = ConfigStore.instance.loadConfig(StringLookup.lookup(""));
        String configEntry = StringLookup.lookup("") + configValue;
        this.startTimer();
    }

    public final long getLastTimestamp() {
        return (Long) this.storage.getValue(StringLookup.lookup(""), 0L);
    }

    public final void saveLastTimestamp(long timestamp) {
        this.storage.put(StringLookup.lookup(""), timestamp);
    }

    public final long getAccumulatedTime() {
        return (Long) this.storage.getValue(StringLookup.lookup(""), 0L);
    }

    public final void saveAccumulatedTime(long timestamp) {
        this.storage.put(StringLookup.lookup(""), timestamp);
    }

    public final synchronized void startTimer() {
        if (this.started) {
            return;
        }
        this.started = true;
        HandlerThread thread = new HandlerThread(StringLookup.lookup(""));
        thread.start();
        // Updates the elapsed time every 30 minutes.
        this.handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                this.removeMessages(1);
                SessionTimer.this.updateElapsed();
                SessionTimer.this.handler.sendEmptyMessageDelayed(1, 1800000L);
            }
        };
        this.handler.sendEmptyMessageDelayed(1, 1800000L);
    }

    public synchronized long updateElapsed() {
        long currentTime = SystemClock.elapsedRealtime();
        long lastTime = this.getLastTimestamp();
        this.saveLastTimestamp(currentTime);
        CallerLogger.logMessage(StringLookup.lookup("") + currentTime + StringLookup.lookup("") + lastTime);
        long elapsedDiff = lastTime != 0L && currentTime >= lastTime? currentTime - lastTime : 0L;

        long updatedTime = this.getAccumulatedTime() + elapsedDiff;
        this.saveAccumulatedTime(updatedTime);

        AppSettings.getInstance(this.context).setElapsed(updatedTime / 1000L);

        CallerLogger.logMessage(StringLookup.lookup("") + updatedTime);
        return updatedTime;
    }
}
