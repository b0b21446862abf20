/*
 * Collects identifiers and build facts about the device through static calls that share no state.
 * getCid reads the first line of the eMMC CID from sysfs, getMixCid rearranges such a CID string,
 * and getOemId queries a native helper. getStandbyIccid first resolves the default data
 * subscription ID through getDefaultDataSubId, then passes it by reflection to a TelephonyManager
 * overload. Failures are printed and replaced by placeholder values such as "0", "-1" or "未知"
 * instead of being thrown, except where noted below.
 */
package cn.mellator.travel.utils;

import com.tencent.mars.xlog.DFLog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.tw.john.TWUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceInfoUtil {
    private static final String TAG = "DeviceInfoUtil";

    /**
     * 获取SD卡 CID (SDMMC的CID版本唯一ID)
     *
     * @return CID，关闭读取流失败时返回设备号
     */
    public static String getCid(Context context) {
        // cid stays "0" if opening or reading throws; an empty file makes readLine return null, so
        // null is returned.
        String cid = "0";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/sys/class/block/mmcblk0/device/cid"));
            cid = bufferedReader.readLine();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A return inside finally overrides the normal result, so only a failure while
                // closing switches to the IMEI; a failed open or read still yields "0".
                return getImei(context);
            }
        }
        return cid;
    }

    /**
     * 系统名称
     *
     * @return 产品名称
     */
    public static String getDevice() {
        String device = "0";
        // Falls back to "0" when Build.DEVICE is null or empty.
        if (TextUtils.isEmpty(Build.DEVICE)) {
            return device;
        }
        return Build.DEVICE;
    }

    /**
     * 品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 系统版本
     *
     * @return 系统版本
     */
    public static String getAndroidSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 判断平台是否是 ts7
     *
     * @return true-是 false-不是
     */
    public static boolean isTS7Platform() {
        // Exact, case-sensitive match against Build.MODEL, the same value getPlatform returns.
        return "sp7731e_1h10_native".equals(Build.MODEL);
    }

    /**
     * 获取设备号
     */
    public static String getImei(Context context) {
        // Without a telephony service the result stays "0"; getDeviceId itself can still return
        // null.
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "0";
        if (phone != null) {
            imei = phone.getDeviceId();
        }
        return imei;
    }

    /**
     * 以 cid 倒数第 4、5 位上的数字作为下标，对调 cid 中这两个下标位置的字符
     *
     * @param cid sd 卡 cid
     * @return 修正 cid
     */
    public static String getMixCid(String cid) {
        DFLog.d("MainActivity", "设备号 " + cid);
        try {
            // 1 验证 cid 准确性
            int index_1 = cid.length() - 4;
            int index_2 = cid.length() - 5;
            String char_1 = String.valueOf(cid.charAt(index_1));
            String char_2 = String.valueOf(cid.charAt(index_2));
            DFLog.d("MainActivity", "字符串 " + char_1 + " " + char_2);
            // Identical characters leave nothing to swap, so the CID is returned as is.
            if (TextUtils.equals(char_1, char_2)) { // 1.1 相同字符串
                return cid;
            }

            // 1 两个字符串都必须是数字、不相等
            if (!Util.isNumeric(char_1) || !Util.isNumeric(char_2)) { // 1.1 两个字符串都必须是数字
                return cid;
            }

            // 2 处理结果
            String s_char_index1 = String.valueOf(index_1);
            // A digit that equals either position's decimal string cancels the swap; this can only
            // happen when those positions are single digits, so CIDs of 13 chars or fewer.
            String s_char_index2 = String.valueOf(index_2);
            // 如果 两个字符串都不等于他们的位置
            if (!TextUtils.equals(char_1, s_char_index1) && !TextUtils.equals(char_1, s_char_index2)
                    && !TextUtils.equals(char_2, s_char_index1) && !TextUtils.equals(char_2, s_char_index2)) {
                StringBuilder newCid = new StringBuilder();
                Integer iChar_1 = Integer.valueOf(char_1);
                Integer iChar_2 = Integer.valueOf(char_2);
                // Orders the two digits so the smaller one is the left index and the substring
                // ranges below stay valid.
                if (iChar_1 > iChar_2) {
                    Integer temp = iChar_1;
                    iChar_1 = iChar_2;
                    iChar_2 = temp;
                }
                // Splits the CID around the two digit-indexed positions and rejoins it with them
                // exchanged. For "ABCDE31XYZ" the indices are 1 and 3, giving "A", "B", "C", "D",
                // "E31XYZ" and the result "ADCBE31XYZ". An index past the end throws and the CID
                // is returned unchanged.
                String firstChar = cid.substring(0, iChar_1);
                String char1 = cid.substring(iChar_1, iChar_1 + 1);
                String subString = cid.substring(iChar_1 + 1, iChar_2);
                String char2 = cid.substring(iChar_2, iChar_2 + 1);
                String lastChar = cid.substring(iChar_2 + 1);
                if (TextUtils.isEmpty(firstChar)) {
                    newCid.append(char2).append(subString).append(char1).append(lastChar);
                } else {
                    newCid.append(firstChar).append(char2).append(subString).append(char1).append(lastChar);
                }
                DFLog.d("MainActivity", "字符串 " + firstChar + " " + char1 + " " + subString + " " + char2 + " " + lastChar);
                return newCid.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cid;
    }

    public static String getOemId() {
        try {
            TWUtil john = new TWUtil();
            if (john.open(null) == 0) {
                // Any nonzero open result or any Throwable, including native loading errors, ends
                // in "-1"; close is only called on the success path.
                int retval = john.write(65521);   //  0xfff1
                // Lowercase hex without padding, so 255 becomes "ff".
                String oemid = String.format("%x", retval);
                john.close();
                return oemid;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        DFLog.e("Util", "获取 Oemid 异常 默认 = -1");
        return "-1";
    }

    public static String getRomVersion() {
        // "未知" is returned when the system property is unset.
        return SystemProperties.get("ro.tw.version", "未知");
    }

    public static String getPlatform() {
        return Build.MODEL;
    }


    /**
     * 获取备用 ICCID
     */
    public static String getStandbyIccid(Context context) {
        // The sub ID is resolved first and stays -1 if every reflective lookup fails; that -1 is
        // still passed to getSimSerialNumber.
        Integer defaultDataSubId = getDefaultDataSubId(context);
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String ICCID = "0";
        try {
            @SuppressLint("PrivateApi")
            Method method = phone.getClass().getMethod("getSimSerialNumber", int.class);
            method.setAccessible(true);      // 突破安全策略
            Object invoke = method.invoke(phone, defaultDataSubId);
            // A null result becomes the string "null", not the "0" default.
            ICCID = String.valueOf(invoke);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        DFLog.d(TAG, "defaultDataSubId --- %d  ICCID --- %s", defaultDataSubId, ICCID);
        return ICCID;
    }

    /**
     * 通过反射方式获取默认数据SUBID
     */
    private static Integer getDefaultDataSubId(Context context) {
        // Method names are tried in a fixed order: getDefaultDataSubId, then
        // getDefaultDataSubscrptionId, then getDefaultDataPhoneId. The first one found supplies
        // the value, and -1 is returned if none exists or invoking one fails.
        Integer defaultDataSubId = -1;
        try {
            @SuppressLint("PrivateApi") Method fromMethod = Class.forName("android.telephony.SubscriptionManager").getDeclaredMethod("from", Context.class);
            fromMethod.setAccessible(true);          // 突破安全策略
            // SubscriptionManager.from is static, so the receiver passed to invoke is null.
            Object instanceObject = fromMethod.invoke(null, context);
            try {
                Method getDefaultDataSubscrptionIdMethod = instanceObject.getClass().getMethod("getDefaultDataSubId");
                if (getDefaultDataSubscrptionIdMethod != null) {
                    defaultDataSubId = ((Integer) getDefaultDataSubscrptionIdMethod.invoke(instanceObject)).intValue();
                }
            } catch (NoSuchMethodException ex) {
                try {
                    Method getDefaultDataSubscrptionIdMethod = instanceObject.getClass().getMethod("getDefaultDataSubscrptionId");
                    if (getDefaultDataSubscrptionIdMethod != null) {
                        defaultDataSubId = ((Integer) getDefaultDataSubscrptionIdMethod.invoke(instanceObject)).intValue();
                    }
                } catch (NoSuchMethodException e) {
                    try {
                        Method getDefaultDataSubscrptionIdMethod = instanceObject.getClass().getMethod("getDefaultDataPhoneId");
                        if (getDefaultDataSubscrptionIdMethod != null) {
                            defaultDataSubId = ((Integer) getDefaultDataSubscrptionIdMethod.invoke(instanceObject)).intValue();
                            // Logs the result of invoking the method a second time.
                            DFLog.d("", "" + ((Integer) getDefaultDataSubscrptionIdMethod.invoke(instanceObject)).intValue());
                        }

                    } catch (NoSuchMethodException e1) {
                        ex.printStackTrace();
                    } catch (IllegalAccessException e1) {
                        ex.printStackTrace();
                    } catch (InvocationTargetException e1) {
                        ex.printStackTrace();
                    } catch (Exception e1) {
                        ex.printStackTrace();
                    }
                } catch (IllegalAccessException e) {
                    ex.printStackTrace();
                } catch (InvocationTargetException e) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    ex.printStackTrace();
                }

            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultDataSubId;
    }
}
