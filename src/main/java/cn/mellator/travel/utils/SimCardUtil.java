/*
 * Reads and changes the device's SIM and mobile-data settings by calling SubscriptionManager and
 * TelephonyManager methods through reflection, looked up by name at runtime. querySimInfo builds
 * one SimInfo per active subscription, getActiveSimCount counts them, and getDefaultDataSubId
 * finds the default data subscription by trying up to three method names in turn. setSimEnable,
 * setDataEnabled and switchSimCardData change state, and switchSimCardData calls setDataEnabled
 * after it sets the new default. Every method catches its own exceptions, so a caller sees only a
 * fallback value (null, 0 or -1) or no effect.
 */
package cn.mellator.travel.utils;

import com.tencent.mars.xlog.DFLog;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.mellator.travel.CarApplication;
import cn.mellator.travel.bean.SimInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SimCardUtil {

    /**
     * Log tag for the DFLog calls, while setDataEnabled, switchSimCardData and getDefaultDataSubId
     * print stack traces instead.
     */
    private static final String TAG = "SimCardUtil";


    /**
     * Takes its context from CarApplication rather than a parameter. Returns null below API 22,
     * when the platform list is null, or when an exception is thrown before the list exists. A
     * failure midway returns the entries added so far.
     */
    public static List<SimInfo> querySimInfo(){
        Context context = CarApplication.getAppContext();
        List<SimInfo> simInfoList = null;
        if (Build.VERSION.SDK_INT >= 22) {
            try {
                Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
                Method getSubscriptionManager = subscriptionManagerClass.getDeclaredMethod("from", Context.class);
                getSubscriptionManager.setAccessible(true);
                // from is static, so invoke gets a null receiver.
                Object subscriptionManager = getSubscriptionManager.invoke(null, context);

                Method getActiveSubscriptionInfoList = subscriptionManagerClass
                        .getDeclaredMethod("getActiveSubscriptionInfoList");
                getActiveSubscriptionInfoList.setAccessible(true);
                List<?> subscriptionInfoList = (List<?>) getActiveSubscriptionInfoList.invoke(subscriptionManager);


                final TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // A null platform list gives a null result, while an empty one gives an empty
                // list.
                if (subscriptionInfoList != null) {
                    simInfoList = new ArrayList<>();
                    for (int i = 0; i < subscriptionInfoList.size(); i++) {
                        Object subscriptionInfo = subscriptionInfoList.get(i);

                        Class<?> subscriptionInfoClass = subscriptionInfo.getClass();

                        Method getSimSlotIndex = subscriptionInfoClass.getDeclaredMethod("getSimSlotIndex");
                        getSimSlotIndex.setAccessible(true);
                        // The reflective result is boxed, so it is cast to Integer and unboxed. A
                        // null return here would throw and end the whole query in the catch.
                        int slotIndex = (Integer) getSimSlotIndex.invoke(subscriptionInfo);

                        Method iccId = subscriptionInfoClass.getDeclaredMethod("getIccId");
                        iccId.setAccessible(true);
                        String iccIdString = (String) iccId.invoke(subscriptionInfo);

                        Method getSubscriptionId = subscriptionInfoClass.getDeclaredMethod("getSubscriptionId");
                        getSubscriptionId.setAccessible(true);
                        int subId = (Integer) getSubscriptionId.invoke(subscriptionInfo);
                        int defaultDataSimId = getDefaultDataSubId(context);

                        boolean isActive = false;
                        // Activity is judged per slot. On O and later it means getSimState(slot)
                        // equals SIM_STATE_READY, so a slot reporting SIM_STATE_ABSENT gives
                        // false. Before O the result of isSimStandby(slot) is used as is.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            Method getSimState = TelephonyManager.class.getMethod("getSimState", int.class);
                            getSimState.setAccessible(true);
                            int state = (Integer)getSimState.invoke(telephonyManager, slotIndex);
                            isActive = (state == TelephonyManager.SIM_STATE_READY);
                        } else {
                            Method isSimStandby = TelephonyManager.class.getMethod("isSimStandby", int.class);
                            isSimStandby.setAccessible(true);
                            isActive =(Boolean) isSimStandby.invoke(telephonyManager, slotIndex);
                        }
                        // Only the ICCID, slot index and active flag go into SimInfo; the
                        // subscription id read above is not stored.
                        simInfoList.add(new SimInfo(iccIdString, slotIndex, isActive));
                    }
                }
                // Logs the result even when it is null.
                DFLog.d(TAG, "querySimInfo: %s", simInfoList);
            } catch (Exception e) {
                DFLog.e(TAG, e);
            }
        }
        return simInfoList;
    }

    /**
     * Returns 0 below API 22 or when any reflective step fails, so 0 also covers the error case.
     */
    public static int getActiveSimCount(Context context) {
        int activeSimCount = 0;
        if (Build.VERSION.SDK_INT >= 22) {
            try {
                Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
                Method getSubscriptionManager = subscriptionManagerClass.getDeclaredMethod("from", Context.class);
                getSubscriptionManager.setAccessible(true);
                Object subscriptionManager = getSubscriptionManager.invoke(null, context);

                Method getActiveSubscriptionInfoCount = subscriptionManagerClass
                        .getDeclaredMethod("getActiveSubscriptionInfoCount");
                getActiveSubscriptionInfoCount.setAccessible(true);
                activeSimCount = (Integer) getActiveSubscriptionInfoCount.invoke(subscriptionManager);
            } catch (Exception e) {
                DFLog.e(TAG, e);
            }
        }
        return activeSimCount;
    }

    /**
     * 是否启用SIM卡
     *
     * @param context 上下文
     * @param slot    哪张SIM卡? 0 or 1
     * @param enable  是否启用
     */
    public static void setSimEnable(Context context, int slot, boolean enable) {
        // Does something only below O, by calling setSimStandby(slot, enable). On O and later the
        // method returns without any effect, and failures are only logged.
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                Method setSimStandby = TelephonyManager.class.getMethod("setSimStandby", int.class, boolean.class);
                setSimStandby.setAccessible(true);
                setSimStandby.invoke(telephonyManager, slot, enable);
            }
        } catch (Exception e) {
            DFLog.e(TAG, e);
        }
    }

    /**
     * 设置Sim卡数据开关
     * @param enable 启用
     * @param slotId subId
     */
    public static void setDataEnabled(boolean enable, Context context, int slotId) {
        try {
            // The lookup uses getDeclaredMethod on the runtime class of tm, so only a method
            // declared on that exact class is found. A missing method throws NoSuchMethodException
            // into the catch, and the caller is not told.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = tm.getClass().getDeclaredMethod("setDataEnabled", int.class, boolean.class);
            if (method != null) {
                // Arguments go in the order the lookup declared them: the id first, then the flag.
                method.invoke(tm, slotId, enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void switchSimCardData(Context context, int mSubId) {
        try {
            // Order matters. The default data subscription is set first, then data is switched on
            // for the same id. If the first call throws, data is not enabled.
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method getSubscriptionManager = subscriptionManagerClass.getDeclaredMethod("from", Context.class);
            getSubscriptionManager.setAccessible(true);
            Object subscriptionManager = getSubscriptionManager.invoke(null, context);
            // getMethod searches public methods of the runtime class, inherited ones included.
            Method method = subscriptionManager.getClass().getMethod("setDefaultDataSubId", int.class);
            method.invoke(subscriptionManager, mSubId);
            setDataEnabled(true, context, mSubId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前的默认数据卡的Id
     */
    public static Integer getDefaultDataSubId(Context context) {
        // Stays -1 when every lookup fails.
        int DEF_DATA_SUBID = -1;
        try {
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method getSubscriptionManager = subscriptionManagerClass.getDeclaredMethod("from", Context.class);
            getSubscriptionManager.setAccessible(true);
            Object subscriptionManager = getSubscriptionManager.invoke(null, context);
            // First of up to three attempts. getDefaultDataSubId is tried first, then
            // getDefaultDataSubscriptionId, then getDefaultDataPhoneId. Each one runs only when
            // the one before threw NoSuchMethodException; any other exception here falls to the
            // outer catches and returns -1 without trying the others.
            Method getDefaultDataSubId = subscriptionManager.getClass().getMethod("getDefaultDataSubId");// 当前数据卡的Id
            if (getDefaultDataSubId != null) {
                DEF_DATA_SUBID = (int) getDefaultDataSubId.invoke(subscriptionManager);
            }
            return DEF_DATA_SUBID;
        } catch (NoSuchMethodException e) {
            // Each fallback gets the manager again from scratch before looking up its own method
            // name.
            try {
                Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
                Method getSubscriptionManager = subscriptionManagerClass.getDeclaredMethod("from", Context.class);
                getSubscriptionManager.setAccessible(true);
                Object subscriptionManager = getSubscriptionManager.invoke(null, context);
                Method getDefaultDataSubId = subscriptionManager.getClass().getMethod("getDefaultDataSubscriptionId");// 当前数据卡的Id
                if (getDefaultDataSubId != null) {
                    DEF_DATA_SUBID = (int) getDefaultDataSubId.invoke(subscriptionManager);
                }
                return DEF_DATA_SUBID;
            } catch (NoSuchMethodException e1) {
                try {
                    Class<?> cl = Class.forName("android.telephony.SubscriptionManager");
                    Method getSubscriptionManager = cl.getDeclaredMethod("from", Context.class);
                    getSubscriptionManager.setAccessible(true);
                    Object subscriptionManager = getSubscriptionManager.invoke(null, context);
                    // The value from getDefaultDataPhoneId is returned in the same variable as the
                    // two subscription-id methods above.
                    Method getDefaultDataSubId = subscriptionManager.getClass().getMethod("getDefaultDataPhoneId");
                    if (getDefaultDataSubId != null) {
                        DEF_DATA_SUBID = (int) getDefaultDataSubId.invoke(subscriptionManager);
                        // Calls the method a second time just to log its value.
                        DFLog.d(TAG, ((int) getDefaultDataSubId.invoke(subscriptionManager)) + "");
                    }
                    return DEF_DATA_SUBID;
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e2) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e1) {
                e.printStackTrace();
            } catch (InvocationTargetException e1) {
                e.printStackTrace();
            } catch (Exception e1) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception has been caught and printed, so the result is -1 unless
        // a value was stored before the failure.
        return DEF_DATA_SUBID;
    }
}
