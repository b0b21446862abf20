/*
 * Holds the state and collaborators of one upgrade run. The state moves from "idle" to
 * "upgrade_check_finish" to "finish". Finishing detaches the session from its holder and dialog
 * handler, so queued runnables stop reaching it.
 */
package app.upgrade;

import android.os.Handler;
import android.text.TextUtils;

import app.log.LogUtils;
import app.upgrade2.DialogHolder;
import app.upgrade2.DismissTask;

public final class UpgradeSession {
    public SessionCallback callback;
    public UpgradeStage stage;
    public ConfigSource settings;
    public SessionHolder base;
    public boolean silent = false;
    public String state = "idle";
    public ResultHandler resultHandler;
    public FileChecker fileChecker;
    public DialogHandler dialog;

    public UpgradeSession(ConfigSource settings) {
        this.settings = settings;
    }

    public void finishSession() {
        LogUtils.debugAuto("onSessionFinish()");
        // Repeated calls return early once the state is "finish".
        if (TextUtils.equals(state, "finish")) return;
        synchronized (this) {
            state = "finish";
        }
        if (base != null) base.session = null;
        if (dialog != null) {
            dialog.session = null;
            dialog.listener = null;
        }
    }

    public void onCheckFinished() {
        // 升级检测结束
        LogUtils.debugAuto("onUpgradeCheckFinish()");
        synchronized (this) {
            state = "upgrade_check_finish";
        }
        // 自动消失
        if (callback != null) {
            // The callback must be a DialogHolder, or this cast throws.
            DialogHolder holder = (DialogHolder) callback;
            if (holder.dialog != null) {
                // new Handler() binds to the calling thread's looper, so this must run on a looper
                // thread; the dismiss runs 100 ms later.
                new Handler().postDelayed(new DismissTask(holder), 100);
            }
        }
    }

    public interface SessionCallback {
    }
}
