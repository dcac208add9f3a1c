package app.telemetry;

import java.text.SimpleDateFormat;
import java.util.Date;

import strings.StringLookup;

public class TimeFormatter {
    public static String formatTime(long timestamp){
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }

        SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.lookup(""));
        Date date = new Date(timestamp);
        return sdf.format(date);
    }
}
