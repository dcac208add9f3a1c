package app.telemetry;

import java.util.Random;

import app.omid.session.OmidConfig;
import app.ads2.AppInitializer;
import task.TaskUtils;

public class SamplingHelper {
    private static Boolean forcedEnabled;

    static {
        forcedEnabled = Boolean.FALSE;
    }

    public static void enableForced() {
        SamplingHelper.setForced(Boolean.TRUE);
    }

    public static long getFixedInterval() {
        return OmidConfig.getInstance(AppInitializer.getApplication()).getLongR();
    }

    public static long getPrimaryInterval() {
        return SamplingHelper.randomPrimaryInterval();
    }

    public static boolean isForced() {
        return SamplingHelper.forcedEnabled;
    }

    public static boolean isPSampled() {
        return SamplingHelper.rollPercent(OmidConfig.getInstance(AppInitializer.getApplication()).getLongP());
    }

    public static boolean isQSampled() {
        return SamplingHelper.rollPercent(OmidConfig.getInstance(AppInitializer.getApplication()).getLongQ());
    }

    public static boolean isTSampled() {
        return SamplingHelper.rollPercent(OmidConfig.getInstance(AppInitializer.getApplication()).getLongT());
    }

    public static boolean isV0Enabled() {
        return SamplingHelper.rollPercent(OmidConfig.getInstance(AppInitializer.getApplication()).getLongV0());
    }

    public static long randomIntervalB() {
        long min = OmidConfig.getInstance(AppInitializer.getApplication()).getLongZ();
        long max = OmidConfig.getInstance(AppInitializer.getApplication()).getLongW();
        long value = max - min;
        long offset = 0;
        if (value > 0) {
            offset = new Random().nextInt(Integer.parseInt("" + value));
        }
        return min + offset;
    }

    public static long randomIntervalC() {
        long min = OmidConfig.getInstance(AppInitializer.getApplication()).getLongX();
        long max = OmidConfig.getInstance(AppInitializer.getApplication()).getLongU();
        long value = max - min;
        long offset = 0;
        if (value > 0) {
            offset = new Random().nextInt(Integer.parseInt("" + value));
        }
        return min + offset;
    }

    public static long randomPrimaryInterval() {
        long min = OmidConfig.getInstance(AppInitializer.getApplication()).getLongY();
        long max = OmidConfig.getInstance(AppInitializer.getApplication()).getLongV();
        long value = max - min;
        long offset = 0;
        if (value > 0) {
            offset = new Random().nextInt(Integer.parseInt("" + value));
        }
        return min + offset;
    }

    public static void reportAsync() {
        if (SamplingHelper.isV0Enabled()) {
            TaskUtils.runner.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        DelayHandler.INSTANCE.postDelay(getPrimaryInterval());
                    } catch (Exception e) {
                        ;
                    }
                }
            });
        }
    }

    public static boolean rollPercent(long percent) {
        if (percent <= 0) {
            return false;
        }

        Random random = new Random();
        return random.nextInt(100) < percent ? true : false;
    }

    public static void setForced(Boolean forcedEnabled) {
        SamplingHelper.forcedEnabled = forcedEnabled;
    }

    public static void sleepRandomly() {
        System.currentTimeMillis();
        if (!SamplingHelper.isTSampled()) {
            return;
        }

        try {
            Thread.sleep(SamplingHelper.randomIntervalC());
        } catch (Exception e) {
        }
    }
}
