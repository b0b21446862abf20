/*
 * Reads two device identifiers and keeps them in static fields. getOemid loads the TWUtil class by
 * reflection, opens it, invokes write with a fixed argument and formats the result as hex, storing
 * "-1" after any failure. getDeviceId reads the first line of a sysfs file and stores "0" if
 * reading fails.
 */
package com.quamedex.bases.utils;

import com.tencent.mars.xlog.DFLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class DeviceUtils {

    private static String sOemid;

    private static String sDeviceId;

    public static String getOemid() {
        if (sOemid == null) {
            try {
                Class<?> TWUtil = Class.forName("android.tw.john.TWUtil");
                Object thisObj = TWUtil.newInstance();
                Method openswitch = TWUtil.getDeclaredMethod("open", new Class[]{short[].class});

                // open is passed a null array, and only a return of 0 goes on to the query.
                int i = (Integer) openswitch.invoke(thisObj, new Object[]{null});

                if (i == 0) {
                    Method ReadswitchM = TWUtil.getDeclaredMethod("write", new Class[]{int.class});
                    Object valueAuto = ReadswitchM.invoke(thisObj, new Object[]{Integer.valueOf(65521)});

                    // "%x" formats an integral result as lowercase hex, e.g. 255 gives "ff"; a
                    // non-integral result throws, is caught and leads to "-1".
                    String oemid = String.format("%x", valueAuto);
                    Method method = TWUtil.getDeclaredMethod("close");
                    method.invoke(thisObj);
                    DFLog.d("Oemid = %s", oemid);
                    // A successful value is returned without being stored in sOemid, so every call
                    // repeats the query; only the "-1" fallback is cached.
                    return oemid;
                }
            } catch (NoClassDefFoundError | Exception e) {
                e.printStackTrace();
            }
            DFLog.e("获取 Oemid 异常 默认 = -1");
            sOemid = "-1";
        }
        return sOemid;
    }

    public static String getDeviceId() {
        if (sDeviceId == null) {
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/cid"));
                // readLine returns null on an empty file, which leaves sDeviceId null, so the next
                // call reads the file again.
                sDeviceId = reader.readLine();
            } catch (Exception e) {
                sDeviceId = "0";
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }

        return sDeviceId;
    }
}
