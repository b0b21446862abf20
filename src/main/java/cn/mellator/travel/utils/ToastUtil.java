/*
 * Shows toasts through one shared Toast instance, whose text is replaced on each call so messages
 * don't stack up.
 */
package cn.mellator.travel.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast mToast;

    public static void showToast(Context context, String msg, int duration) {
        // The first call creates the Toast; later calls only change its text before showing it
        // again.
        if (mToast != null) {
            mToast.setText(msg);
        } else {
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }


    public static void showToast(Context context, int strId, int duration) {
        String msg = context.getResources().getString(strId);
        showToast(context, msg, duration);
    }
}
