/*
 * Stores and reads long values in the private base_sp preferences file, the same name the bases
 * SpUtils uses; a missing key yields defValue.
 */
package com.quamedex.messenger;

import android.content.Context;

public class SpUtils {
    private static final String SHARED_NAME = "base_sp";

    public static long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
