/*
 * Thin wrappers that read and write string and boolean entries in one private SharedPreferences
 * file named "base_sp", fetching the preferences from the passed context on each call.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Utils SharedPreferences util
 * Context.MODE_PRIVATE：为默认操作模式，代表该文件是私有数据，只能被应用本身访问，在该模式下，写入的内容会覆盖原文件的内容
 */
public class SpUtils {
    private static final String LESLOG_SHARED = "base_sp";

    public static String getString2(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(LESLOG_SHARED, Context.MODE_PRIVATE);
        // defValue is returned when the key is absent.
        return sp.getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // 异步提交 但没有提交返回值
        SharedPreferences.Editor spe = context.getSharedPreferences(LESLOG_SHARED, Context.MODE_PRIVATE).edit();
        spe.putString(key, value);
        spe.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(LESLOG_SHARED, Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, value);
        // As in putString, apply updates the in-memory copy at once, so a read from this process
        // sees the value before the disk write finishes.
        sp.apply();
    }
}
