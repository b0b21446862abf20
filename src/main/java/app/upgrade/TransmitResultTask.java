/*
 * Runs when an upgrade check ends. It marks the session as checked and passes the result to the
 * dialog handler and its listener. It then either shows the upgrade dialog on the current activity
 * or finishes the session.
 */
package app.upgrade;

import android.app.Dialog;

import app.data.ValueHolder;
import app.log.LogUtils;
import app.upgrade2.CheckResult;
import app.upgrade2.DefaultResultHandler;
import app.upgrade2.UpgradeRule;

public class TransmitResultTask implements Runnable {
    public final String tag;
    public final CheckResult result;
    public final UpgradeStage session;

    public TransmitResultTask(UpgradeStage session, String tag, CheckResult result) {
        this.session = session;
        this.tag = tag;
        this.result = result;
    }

    @Override
    public void run() {
        LogUtils.debug("%s transmitResult  session = %s", tag, session.session);
        // A session that has already finished has been cleared, so the result is dropped.
        if (session.session == null) return;
        session.session.onCheckFinished();
        DialogHandler handler = session.session.dialog;
        handler.onResultReceived(result);
        if (handler.listener != null) handler.listener.deliverResult(result);

        if (session.session.resultHandler != null) {
            // The dialog may show for a silent session, a forced update,
            // or an available update while no upgrade dialog was shown yet
            boolean show;
            // Example: a session that is not silent, needs an update, is not forced and already
            // had a dialog shown gets show false, so the session ends.
            if (!session.session.silent) {
                ValueHolder response = result.updateInfo;
                UpgradeRule info;
                // A forced update shows even if another dialog was shown before.
                if (response != null && (info = (UpgradeRule) response.value) != null && info.force) {
                    show = result.needUpdate;
                } else {
                    show = result.needUpdate && !DefaultResultHandler.dialogShown;
                }
            } else {
                show = true;
            }
            if (!show) {
                LogUtils.debugAuto("拦截更新弹窗弹出");
                session.session.finishSession();
                return;
            }
        }

        // Needs a live current activity; otherwise, or if no dialog is created or shown, the
        // session is finished below.
        if (ApkUtils.isActivityAlive(UpgradeManager.getInstance().currentActivity)) {
            Dialog base = session.session.dialog.createDialog(UpgradeManager.getInstance().currentActivity);
            if (base != null) {
                // Dismissing ends the session and showing calls onDialogShown, both through
                // DialogHandler.
                base.setOnDismissListener(session.session.dialog);
                base.setOnShowListener(session.session.dialog);
                boolean shown = ApkUtils.showDialog(base);
                if (shown) {
                    // This static flag suppresses later non-forced dialogs in sessions that have a
                    // result handler.
                    if (session.session.resultHandler != null) DefaultResultHandler.dialogShown = true;
                    return;
                }
            }
        }

        session.session.finishSession();
    }
}
