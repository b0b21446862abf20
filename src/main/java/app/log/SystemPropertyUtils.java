/*
 * Reads an Android system property by loading the SystemProperties class through the context's
 * class loader and invoking its static get(String) by reflection. It returns an empty string when
 * anything fails.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 读取系统级属性
 */

public class SystemPropertyUtils {

    public static String getSystemProperty(Context context, String key) {
        String ret = "";
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Method method = SystemProperties.getMethod("get", typeArgs);
            //参数
            Object[] valueArgs = new Object[1];
            valueArgs[0] = key;
            // get is static, so the receiver argument is ignored.
            ret = (String) method.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException e) {
            // Only this exception type is logged as a warning; any other failure, such as a
            // missing class or method, returns "" silently.
            ret = "";
            Log.w("Utils", "key超过32个字符");
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }
}
