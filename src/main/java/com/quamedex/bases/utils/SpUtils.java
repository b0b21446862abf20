/*
 * Reads and writes booleans and ints in one private preferences file named base_sp, the same name
 * that the messenger package's SpUtils opens.
 */
package com.quamedex.bases.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static final String SHARED_NAME = "base_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk in the background, so the call returns before the value is saved,
        // while later reads in the process already see it.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
