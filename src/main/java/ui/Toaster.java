/*
 * setup, attach and scale store into the public fields. The other methods work only on their
 * arguments and read no field.
 */
package ui;

import android.content.Context;

/**
 * Builds the texts of short messages (title, text and the context they are for); shows nothing itself.
 */
public class Toaster {
    public Context context;
    public String title = "";
    public String text = "";
    public float textScale = 1f;

    public void setup(Context context, String title, String text) {
        this.context = context;
        this.title = title;
        this.text = text;
    }

    public void attach(Context context) {
        this.context = context;
    }

    /**
     * Stores and returns the product; size 14 and factor 1.5 give 21.
     */
    public float scale(float size, float factor) {
        textScale = size * factor;
        return textScale;
    }

    public String describe(Context context) {
        return context.getPackageName();
    }

    public String describeFlag(boolean flag) {
        return flag ? "on" : "off";
    }

    /**
     * No separator is added, so "Day" and 3 give "Day3".
     */
    public String format(String text, int value) {
        return text + value;
    }

    public String combine(String first, String second) {
        return first + second;
    }
}
