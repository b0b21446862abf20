/*
 * Supplies device identifiers and a small file helper. getUniqueId stores a generated id in
 * DeviceIdCache and reuses it afterwards. getOemId reads an id from a vendor class by reflection,
 * keeping only its "-1" fallback in a static field and returning a successful read directly.
 * readFirstLine returns a file's first line.
 */
package app.log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

import app.binding.DeviceIdUtil;
import app.shared.DeviceIdCache;
import app.util.FileUtils;

/**
 * 设备相关
 */

public class DeviceUtils {

    public static String oemId;

    public static String getUniqueId() {
        // Only a null cached value triggers generation and storage; any non-null value is returned
        // unchanged.
        String uniqueId = DeviceIdCache.INSTANCE.getValue();
        if (uniqueId == null) {
            uniqueId = DeviceIdUtil.getUniqueId();
            LogUtils.debug("Device", "uniqueId=" + uniqueId);
            DeviceIdCache.INSTANCE.setValue(uniqueId);
        }
        return uniqueId;
    }

    public static String getOemId() {
        if (oemId == null) {
            try {
                Class<?> tWUtil = Class.forName("android.tw.john.TWUtil");
                Object o = tWUtil.newInstance();
                // proj stays null, so open receives a null short[] argument.
                short[] proj = null;
                Method open = tWUtil.getDeclaredMethod("open", short[].class);
                int openState = (int) open.invoke(o, proj);
                // Only a zero status from open leads to the read; any other status falls through
                // to the "-1" default.
                if (openState == 0) {
                    Method write = tWUtil.getDeclaredMethod("write", int.class);
                    Object id = write.invoke(o, 0xfff1);
                    // The value returned by write is formatted as lowercase hex, e.g. an Integer
                    // 255 becomes "ff".
                    String valueId = String.format("%x", id);
                    Method close = tWUtil.getDeclaredMethod("close");
                    close.invoke(o);
                    LogUtils.debug("Oemid = %s", valueId);
                    return valueId;
                }
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.error("DeviceUtils", "获取 Oemid 异常 默认 = -1");
            // The fallback is cached, so later calls skip the reflective attempt.
            oemId = "-1";
        }
        return oemId;
    }


    /**
     * 读取文件的第一行，读取失败时返回 "0"
     */
    public static String readFirstLine(String path) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path));
            // An empty file gives null, not "0"; "0" comes only when opening or reading throws.
            return br.readLine();
        } catch (Exception e) {
            // 读取失败时返回默认值
        } finally {
            // Runs on both the return and the exception path, so the reader is closed either way.
            FileUtils.closeQuietly(br);
        }
        return "0";
    }
}
