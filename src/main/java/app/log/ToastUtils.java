/*
 * Shows short toasts using the application context from AppUtils, from either a string resource or
 * plain text. Every path ends in showTextInContext, which builds the toast on the main thread,
 * posting to the main looper when called from another thread. It keeps the latest toast in a
 * shared field so the next call with replace set can cancel it first.
 */
package app.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast管理类
 */

public class ToastUtils {

    /**
     * The most recently created toast; it is assigned only on the main thread.
     */
    public static Toast toast;

    /**
     * 从资源里取出消息
     */
    public static void showResource(final int resId) {
        showResourceInContext(AppUtils.getApplication(), resId, true);
    }

    public static void showResourceInContext(Context context, final int resId,
                                             boolean replace) {
        String text = "";
        try {
            // A missing resource leaves the text empty, and an empty toast is still shown.
            text = context.getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toast uses the application context; the passed context only resolves the string.
        showTextInContext(AppUtils.getApplication(), text, replace);
    }

    /**
     * 直接显示消息
     */
    public static void showText(final String msg) {
        // With replace false, an earlier toast is left showing.
        showTextInContext(AppUtils.getApplication(), msg, false);
    }

    /**
     * 进行显示 toast
     */
    public static void showTextInContext(final Context context,
                                         final String text, boolean replace) {
        // The cancel runs on the calling thread, while off the main thread the field is replaced
        // only when the posted runnable runs.
        if (replace && toast != null) {
            toast.cancel();
        }
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }


}
