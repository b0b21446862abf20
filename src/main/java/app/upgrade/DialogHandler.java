/*
 * Base class for the upgrade dialog's controller. Subclasses build the dialog and react to check
 * results, download progress, errors and the finished APK. This class routes the dialog's show and
 * dismiss events back to the subclass and the session.
 */
package app.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import app.http.Callback;
import app.log.LogUtils;
import app.upgrade2.CheckResult;

import java.io.File;

public abstract class DialogHandler implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {

    public abstract void onSessionFinish();

    public abstract void onResultReceived(CheckResult result);

    public abstract Dialog createDialog(Activity activity);

    public abstract void onProgressReported(long progress, long total);

    public abstract void onErrorReported(Throwable error);

    public abstract String getAppId();

    public abstract void install(File target);

    public abstract void onDialogShown(Dialog dialog);

    /**
     * Cleared, together with session, by UpgradeSession.finishSession.
     */
    public ResultListener listener;
    public UpgradeSession session;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Dialog base = (Dialog) dialog;
        // Dismissing the dialog ends the session, which also detaches this handler from it.
        if (session != null) session.finishSession();
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        Dialog base = (Dialog) dialog;
        onDialogShown(base);
    }

    public static class ReportCallback implements Callback {
        @Override
        public void onSuccess(Object data) {
            // Assumes the report response is delivered as a String; any other type throws
            // ClassCastException.
            LogUtils.logJson("自升级成功上报结果", (String) data);
        }

        @Override
        public void onFailure(Exception e) {
            LogUtils.debugAuto("自升级成功上报错误：" + e.getMessage());
        }
    }
}
