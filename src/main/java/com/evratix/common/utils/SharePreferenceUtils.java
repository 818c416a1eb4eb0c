/*
 * Every method goes through prefs, so all keys live in the one private file named by FILE, objects
 * and booleans side by side. Writes use apply, so they are queued and may not have reached disk
 * when the call returns, though later reads in the same process already see them.
 */
package com.evratix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Values kept in the app's shared preferences; objects are stored Java-serialized, in Base64. */
public class SharePreferenceUtils {

    private static final String FILE = "share_data";

    public static void saveObject(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Saving null removes the key, so a later getObject answers null just as if nothing had
        // been saved.
        if (value == null) {
            editor.remove(key).apply();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // A value that is not Serializable fails here and becomes IllegalArgumentException
            // naming the key; the entry already stored is left unchanged.
            throw new IllegalArgumentException("cannot store " + key, e);
        }
        // NO_WRAP keeps the Base64 text on one line and must match the flag getObject decodes
        // with.
        editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }

    /** The object saved under key, or null when there is none or it no longer reads. */
    public static Object getObject(Context context, String key) {
        String stored = prefs(context).getString(key, null);
        if (stored == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Also covers data written for a class that has since changed or is gone.
            return null;
        }
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
