/*
 * Content view for the login-success dialog, with a countdown driven by a Handler on the main
 * looper. Each message with code 100 lowers countdown by one and shows the new value in
 * countdownText. It then either posts the next tick a second later or dismisses dialog once the
 * count reaches zero. Dismissal clears pending messages and drops the handler, so no tick runs
 * after the dialog is gone.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.log.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 登录成功页面
 */
public class LoginSuccessView extends FrameLayout implements LoginStatusDialog.DismissCallback {
    public int countdown = 3;
    public DialogInterface dialog;
    public String message;
    public TextView countdownText;
    public Handler handler = new WeakViewHandler(this);

    public LoginSuccessView(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.debug("LoginSuccessView", "onDismiss");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Holds the view weakly so that queued ticks do not keep it alive; a tick that arrives after
     * the view has been collected is ignored.
     */
    public static class WeakViewHandler extends Handler {
        public final WeakReference<LoginSuccessView> viewRef;

        public WeakViewHandler(LoginSuccessView view) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            LoginSuccessView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Starting from 3, the ticks show （2）, （1） and （0）, and the third tick dismisses the
            // dialog; dialog and countdownText must be set before the first tick is handled.
            if (msg.what == 100) {
                view.countdown--;
                view.countdownText.setText("（" + view.countdown + "）");
                if (view.countdown <= 0) {
                    view.dialog.dismiss();
                } else {
                    sendEmptyMessageDelayed(100, 1000);
                }
            }
        }
    }
}
