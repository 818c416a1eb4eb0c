package config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's settings (serial number, region, last VIN), kept in SharedPreferences. */
public class LoginPreferences {
    private static LoginPreferences instance;
    private final SharedPreferences prefs;

    private LoginPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("login_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized LoginPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new LoginPreferences(context);
        }
        return instance;
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
