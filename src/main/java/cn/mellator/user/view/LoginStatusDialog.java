/*
 * Alert dialog that uses a LoginSuccessView as its content. On creation it inflates the status
 * layout into that view, wires the close button, and fills in the title and countdown. On show it
 * sizes the window from dimension resources, gives it a transparent background and posts a delayed
 * message 100 to the view's handler. On dismiss it forwards the event to the callback. A non-null
 * callback must be a LoginSuccessView, because it is cast to that type in onCreate and onShow.
 */
package cn.mellator.user.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quamedex.user.R;

public class LoginStatusDialog extends AlertDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {

    public DismissCallback callback;

    public LoginStatusDialog(@NonNull Context context, DismissCallback callback) {
        super(context);
        this.callback = callback;
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback != null) {
            Context context = getContext();
            // The callback doubles as the content view, so passing any other DismissCallback
            // implementation throws ClassCastException here.
            LoginSuccessView loginSuccessView = (LoginSuccessView) callback;
            loginSuccessView.dialog = this;
            // With attachToRoot true, inflate adds the layout inside the LoginSuccessView and
            // returns that same view, so the lookups below search its children.
            View view = LayoutInflater.from(context).inflate(R.layout.account_dialog_login_status, loginSuccessView, true);
            loginSuccessView.countdownText = view.findViewById(R.id.account_success_countdown);
            TextView loginSuccessTitleTV = view.findViewById(R.id.account_success_title);
            view.findViewById(R.id.account_close).setOnClickListener(new DialogCloseListener(loginSuccessView));
            loginSuccessTitleTV.setText(loginSuccessView.message);
            // Wraps the countdown in full-width parentheses, e.g. a countdown of 5 shows （5）.
            loginSuccessView.countdownText.setText(new StringBuilder("（").append(loginSuccessView.countdown).append("）").toString());
            setContentView(loginSuccessView);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismiss(dialog);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = (int) getContext().getResources().getDimension(R.dimen.account_dialog_width); //设置宽度
            lp.height = (int) getContext().getResources().getDimension(R.dimen.account_dialog_height);
            getWindow().setAttributes(lp);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        if (callback != null) {
            LoginSuccessView loginSuccessView = (LoginSuccessView) callback;
            // The first message 100 is posted 1000 ms after the dialog becomes visible, not when
            // it is created.
            loginSuccessView.handler.sendEmptyMessageDelayed(100, 1000L);
        }
    }

    /**
     * Receives the dismiss event; LoginStatusDialog also casts it to LoginSuccessView, so a
     * callback passed there has to be one.
     */
    public interface DismissCallback {
        /**
         * dialog消失
         * @param dialogInterface dialog
         */
        void onDismiss(DialogInterface dialogInterface);
    }
}
