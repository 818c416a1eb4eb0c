/*
 * Wraps one private SharedPreferences file reached through the application context. getInstance
 * builds a new instance on every call, but each one reads and writes the same data. getValue, get
 * and the one-argument getString all default to "", and getStringWithDefault forwards to getString
 * with a default.
 */
package config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The login and device settings of the app; a missing string reads as "". */
public class LoginPreferences {

    private final SharedPreferences sp;

    private LoginPreferences(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("login_preferences", Context.MODE_PRIVATE);
    }

    public static LoginPreferences getInstance(Context context) {
        return new LoginPreferences(context);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String get(String key) {
        return getString(key);
    }

    public String getStringWithDefault(String key, String def) {
        return getString(key, def);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException.
     */
    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
