package ads2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

/**
 * Display settings the settings code sets: a scale, a colour and a level; shows messages through the log.
 */
public class Display {
    public static final Display instance = new Display();

    public float scale = 1f;
    public int color = Color.BLACK;
    public int level;

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setColor(int red, int green, int blue) {
        color = Color.rgb(red, green, blue);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void show(String title, String message) {
        Log.d("Display", title + " " + message);
    }

    /** Puts the settings into the bundle, with the scale in the context's screen density units. */
    public void apply(Bundle bundle, Context context) {
        bundle.putFloat("scale", scale * context.getResources().getDisplayMetrics().density);
        bundle.putInt("color", color);
        bundle.putInt("level", level);
    }

    public String format(String text) {
        return String.format(Locale.US, "%s x%.1f", text, scale);
    }
}
