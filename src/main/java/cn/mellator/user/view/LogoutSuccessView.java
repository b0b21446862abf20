/*
 * Login-success view reused for logout: it hands the context and title to the parent, then
 * finishes the owning LogoutActivity once the parent's dismiss handling has run.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.content.DialogInterface;

public class LogoutSuccessView extends LoginSuccessView {

    public final LogoutActivity activity;

    public LogoutSuccessView(LogoutActivity context, Context context1, String title) {
        super(context1, title);
        this.activity = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        activity.finish();
    }
}
