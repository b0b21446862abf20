/*
 * Cached system information: the platform name from Build.MODEL, a system version read from a
 * property through android.os.SystemProperties loaded by reflection, and the status bar height
 * taken from the framework dimen resource.
 */
package com.quamedex.bases.utils;

import com.tencent.mars.xlog.DFLog;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class SystemUtils {

    private static String sPlatformName;

    private static String sSystemVersion;

    /**
     * 获取平台名称
     */
    public static String getPlatformName() {
        if (sPlatformName == null) {
            sPlatformName = Build.MODEL;
        }
        return sPlatformName;
    }

    public synchronized static String getSystemVersion(Context context) {
        if (sSystemVersion == null) {
            // The result is cached even when it is "", so a missing property is never read again;
            // only this getter is synchronized.
            sSystemVersion = getString(context, "ro.tw.version");
            DFLog.d("ro.tw.version = %s",sSystemVersion);
        }
        return sSystemVersion;
    }

    public static String getString(Context context, String key) {
        String ret = "";
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
            //参数
            Object[] valueArgs = new Object[1];
            valueArgs[0] = key;
            // get is static, so the class object passed as receiver is ignored.
            ret = (String) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            // ret keeps its initial "" on this path too.
            Log.w("Utils", "key超过32个字符");
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    /**
     * 获取状态栏高度
     *
     * @param ctx 上下文
     * @return 状态栏高度
     */
    public static int getSystemStatusBarHeight(Context ctx) {
        try {
            int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // An identifier of 0 means the resource was not found, and -1 is returned.
            if (id > 0)
                return ctx.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
