/*
 * Reads SIM and subscription data from SubscriptionManager and TelephonyManager through
 * reflection, calling methods by name. getSimCardList walks the active subscriptions and builds
 * one SimInfo per subscription with its ICCID, slot index and whether the slot is usable, calling
 * getDefaultSubId for each entry. getDefaultSubId tries three method names in turn and falls back
 * to -1. Both methods catch reflection errors and log or print them instead of throwing.
 */
package app.travel.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.log.AppUtils;
import cn.mellator.travel.bean.SimInfo;

import com.tencent.mars.xlog.DFLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SimCardUtil {

    public static Integer getDefaultSubId(Context context) {
        // -1 is returned when none of the three method names can be called.
        Integer subId = -1;
        try {
            Class<?> subManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method from = subManagerClass.getDeclaredMethod("from", Context.class);
            from.setAccessible(true);
            Object subManager = from.invoke(null, context);
            // A fallback runs only when the previous method name is absent
            // (NoSuchMethodException); any other failure stops the probing and keeps -1. The order
            // is getDefaultDataSubId, then getDefaultDataSubscriptionId, then
            // getDefaultDataPhoneId.
            Method getDefaultDataSubId = subManager.getClass().getMethod("getDefaultDataSubId");
            if (getDefaultDataSubId != null) {
                subId = ((Integer) getDefaultDataSubId.invoke(subManager)).intValue();
            }
        } catch (NoSuchMethodException e) {
            try {
                Class<?> subManagerClass = Class.forName("android.telephony.SubscriptionManager");
                Method from = subManagerClass.getDeclaredMethod("from", Context.class);
                from.setAccessible(true);
                Object subManager = from.invoke(null, context);
                // Second name tried. SubscriptionManager is looked up again because the first
                // attempt's locals are out of scope here.
                Method getDefaultDataSubId = subManager.getClass().getMethod("getDefaultDataSubscriptionId");
                if (getDefaultDataSubId != null) {
                    subId = ((Integer) getDefaultDataSubId.invoke(subManager)).intValue();
                }
            } catch (NoSuchMethodException e2) {
                try {
                    Class<?> subManagerClass = Class.forName("android.telephony.SubscriptionManager");
                    Method from = subManagerClass.getDeclaredMethod("from", Context.class);
                    from.setAccessible(true);
                    Object subManager = from.invoke(null, context);
                    // Last name tried. Its method is invoked a second time only to log the value.
                    Method getDefaultDataSubId = subManager.getClass().getMethod("getDefaultDataPhoneId");
                    if (getDefaultDataSubId != null) {
                        subId = ((Integer) getDefaultDataSubId.invoke(subManager)).intValue();
                        DFLog.d("SimCardUtil", "" + ((Integer) getDefaultDataSubId.invoke(subManager)).intValue());
                    }
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ex) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    e.printStackTrace();
                }
            } catch (InvocationTargetException | IllegalAccessException ex) {
                e.printStackTrace();
            } catch (Exception ex) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return subId;
    }

    public static List<SimInfo> getSimCardList() {
        Context context = AppUtils.getApplication();
        // Stays null below API 22, when the active list is null, or when a failure happens before
        // the list is read, so callers must handle null.
        List<SimInfo> simInfoList = null;

        // SubscriptionManager exists from API 22 (LOLLIPOP_MR1), so older releases go straight to
        // the null return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                Class<?> subManagerClass = Class.forName("android.telephony.SubscriptionManager");
                Method from = subManagerClass.getDeclaredMethod("from", Context.class);
                from.setAccessible(true);
                Object subManager = from.invoke(null, context);
                // getDeclaredMethod finds the method on the class itself, and setAccessible allows
                // the call even if the method is not public.
                Method getActiveSubscriptionInfoList = subManagerClass.getDeclaredMethod("getActiveSubscriptionInfoList");
                getActiveSubscriptionInfoList.setAccessible(true);
                List<?> list = (List<?>) getActiveSubscriptionInfoList.invoke(subManager);

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (list != null) {
                    simInfoList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        Object subscriptionInfo = list.get(i);
                        // Per-entry getters are looked up on the runtime class of each entry, so
                        // every iteration repeats the reflection lookups.
                        Method getSimSlotIndex = subscriptionInfo.getClass().getDeclaredMethod("getSimSlotIndex");
                        getSimSlotIndex.setAccessible(true);
                        int slotIndex = (int) getSimSlotIndex.invoke(subscriptionInfo);
                        Method getIccId = subscriptionInfo.getClass().getDeclaredMethod("getIccId");
                        getIccId.setAccessible(true);
                        String iccId = (String) getIccId.invoke(subscriptionInfo);

                        Method getSubscriptionId = subscriptionInfo.getClass().getDeclaredMethod("getSubscriptionId");
                        getSubscriptionId.setAccessible(true);
                        int subId = (int) getSubscriptionId.invoke(subscriptionInfo);
                        int defaultSubId = getDefaultSubId(context);

                        boolean isUse ;
                        // From API 26, usability means getSimState for the slot equals
                        // SIM_STATE_READY; earlier releases ask isSimStandby for the slot instead.
                        // Both are passed the slot index, not the subscription id.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Method getSimStateMethod = TelephonyManager.class.getMethod("getSimState", int.class);
                            getSimStateMethod.setAccessible(true);
                            isUse = (int) getSimStateMethod.invoke(telephonyManager, slotIndex) == TelephonyManager.SIM_STATE_READY;
                        } else {
                            Method isSimStandbyMethod = TelephonyManager.class.getMethod("isSimStandby", int.class);
                            isSimStandbyMethod.setAccessible(true);
                            isUse = (boolean) isSimStandbyMethod.invoke(telephonyManager, slotIndex);
                        }

                        // Entries follow the order of the active subscription list.
                        simInfoList.add(new SimInfo(iccId, slotIndex, isUse));
                    }
                }
                DFLog.d("SimCardUtil", "querySimInfo: %s", simInfoList);
            } catch (Exception e) {
                // An exception inside the loop is logged here, and the list holding the entries
                // added so far is returned, not null.
                DFLog.e("SimCardUtil", e);
            }
        }

        return simInfoList;
    }
}
