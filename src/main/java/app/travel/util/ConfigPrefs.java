/*
 * Reads and writes typed values in the private "config" preferences file. Every method goes
 * through get, which opens the file on the first call and caches it in prefs, so later calls
 * ignore the context they are passed. Writes use apply, which updates the in-memory values at once
 * and saves them to disk in the background.
 */
package app.travel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's "config" preferences, opened on first use and kept in prefs.
 */
public final class ConfigPrefs {
    /**
     * Stays null until the first call to get.
     */
    public static SharedPreferences prefs;

    /**
     * Only the first caller's context is used to open the file.
     */
    private static SharedPreferences get(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void put(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return get(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }
}
