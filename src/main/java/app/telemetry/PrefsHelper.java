package app.telemetry;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, read and written by the value's type (Long, Boolean or String).
 */
public class PrefsHelper {
    private final SharedPreferences preferences;

    public PrefsHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns the value stored under the key, or the default when none of the default's type is stored there.
     */
    public Object getValue(String key, Object defaultValue) {
        Object value = preferences.getAll().get(key);
        return value != null && (defaultValue == null || defaultValue.getClass().isInstance(value)) ? value : defaultValue;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
