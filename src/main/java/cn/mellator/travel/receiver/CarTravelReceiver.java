/*
 * Logs the action of each incoming broadcast and sorts it into three groups: boot completed or the
 * wake-up action; the ACC_OFF, sleep or shutdown actions; and the ACC_ON action. Any other action
 * matches no branch.
 */
package cn.mellator.travel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mars.xlog.DFLog;

public class CarTravelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DFLog.d("CarTravelReceiver", "接收到广播 %s", action);
        // The constant string is compared first, so an intent with a null action matches no branch
        // instead of throwing.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || "com.unisound.intent.action.DO_WAKEUP_QUAMEDEX".equals(action)) {
            //开机，开机唤醒

        } else if ("com.unisound.intent.action.ACC_OFF".equals(action)
                || "com.unisound.intent.action.DO_SLEEP".equals(action)
                || "com.unisound.intent.action.DO_SHUTDOWN".equals(action)) {
            //休眠，断电，进入深度休眠

        } else if ("com.unisound.intent.action.ACC_ON".equals(action)) {
            //上电

        }
    }
}
