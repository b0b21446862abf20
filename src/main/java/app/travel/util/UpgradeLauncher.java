/*
 * Starts an upgrade check, and the static upgradeSession holds the most recently started session
 * so the next call can end it. startUpgradeSession first ends any previous session according to
 * its state, then builds an UpgradeConfig and creates an UpgradeSession. It links the stage,
 * dialog and callback objects back to that session, moves it through the start and
 * upgrade_check_start states, may show a loading dialog, and then begins the check. The caller's
 * listener receives results through an UpgradeCallbackWrapper attached to the session dialog.
 */
package app.travel.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;

import app.log.LogUtils;
import app.stats.ApiUrls;
import app.upgrade.ApkUtils;
import app.upgrade.ConfigSource;
import app.upgrade.DialogHandler;
import app.upgrade.ResultListener;
import app.upgrade.SessionHolder;
import app.upgrade.UpgradeManager;
import app.upgrade.UpgradeSession;
import app.upgrade.UpgradeStage;
import app.upgrade2.DefaultResultHandler;
import app.upgrade2.DialogHolder;
import app.upgrade2.UpgradeConfig;
import app.upgrade2.UpgradeDialog;
import app.upgrade2.UpgradeInstaller;

import com.quamedex.bases.upgrade.impl.universal.R;

import java.util.Objects;

public class UpgradeLauncher {

    public static UpgradeSession upgradeSession;

    public static void startUpgradeSession(boolean showLoading, ResultListener callback) {
        // stage.end() runs for any previous session. finishSession runs only in the start,
        // upgrade_check_start and upgrade_check_finish states, and a session still in
        // upgrade_check_start is first marked finished with onCheckFinished. Sessions in other
        // states get only end().
        if (upgradeSession != null) {
            // 结束上一次的会话
            UpgradeManager manager = UpgradeManager.getInstance();
            UpgradeSession previous = upgradeSession;
            Objects.requireNonNull(manager);
            previous.stage.end();
            if (TextUtils.equals(previous.state, "start")) {
                previous.finishSession();
            } else if (TextUtils.equals(previous.state, "upgrade_check_start")) {
                previous.onCheckFinished();
                previous.finishSession();
            } else if (TextUtils.equals(previous.state, "upgrade_check_finish")) {
                previous.finishSession();
            }
        }
        // A fresh builder takes the strategy id, the upgrade info URL and the app key, and is
        // marked built before UpgradeConfig reads it.
        UpgradeConfig.UpgradeInfo builder = new UpgradeConfig.UpgradeInfo();
        boolean built = builder.built;
        if (built) {
            throw new IllegalStateException("already build.");
        }
        builder.content = "QuameDexTravel_Car-TW";
        String host = ApiUrls.upgradeInfoUrl;
        if (built) {
            throw new IllegalStateException("already build.");
        }
        builder.url = host;
        builder.appKey = ApiUrls.appKey;
        builder.built = true;
        if (TextUtils.isEmpty("QuameDexTravel_Car-TW")) {
            throw new IllegalArgumentException("strategyId must not be null.");
        }
        UpgradeConfig upgradeChecker = new UpgradeConfig(builder);
        UpgradeCallbackWrapper callbackWrapper = new UpgradeCallbackWrapper(callback);
        ConfigSource provider = upgradeChecker.provider;
        // The session takes the config's provider, and the config itself becomes its stage.
        UpgradeSession session = new UpgradeSession(provider);
        session.silent = showLoading;
        session.stage = upgradeChecker;
        // A non-null UpgradeInstaller.request holder is stored as the session's base and is also
        // pointed at the new session.
        SessionHolder holder = UpgradeInstaller.request;
        session.base = holder;
        if (holder != null) {
            holder.session = session;
        }
        session.resultHandler = new DefaultResultHandler();
        session.dialog = new UpgradeDialog();
        session.callback = new DialogHolder(showLoading);
        // Stage and dialog must point back to the session before the state changes below, which
        // reach the session through checker.session.
        UpgradeStage sessionChecker = session.stage;
        Objects.requireNonNull(sessionChecker, "upgradeChecker == null.");
        sessionChecker.session = session;
        DialogHandler notifier = session.dialog;
        Objects.requireNonNull(notifier, "upgradeCheckNotifier == null.");
        notifier.session = session;
        // Results reach the caller through the wrapper attached to the dialog.
        session.dialog.listener = callbackWrapper;
        Objects.requireNonNull(UpgradeManager.getInstance());
        LogUtils.debugAuto("onSessionStart()");
        // State changes are made while holding the session's monitor.
        synchronized (session) {
            session.state = "start";
        }
        UpgradeStage checker = session.stage;
        UpgradeSession checkerSession = checker.session;
        Objects.requireNonNull(checkerSession);
        LogUtils.debugAuto("onUpgradeCheckStart()");
        synchronized (checkerSession) {
            checkerSession.state = "upgrade_check_start";
        }
        // The callback was set to a DialogHolder above, so the cast holds.
        UpgradeSession.SessionCallback sessionCallback = checkerSession.callback;
        if (sessionCallback != null) {
            DialogHolder loadingCallback = (DialogHolder) sessionCallback;
            // The loading dialog is shown only when the DialogHolder's cancelable flag is set and
            // the current activity is alive; otherwise the check runs without one.
            if (!loadingCallback.cancelable) {
                LogUtils.debugAuto("后台检查 不弹loading");
            } else {
                Activity activity = UpgradeManager.getInstance().currentActivity;
                if (ApkUtils.isActivityAlive(activity)) {
                    Dialog dialog = loadingCallback.dialog;
                    // A loading dialog from an earlier call that is still showing is dismissed
                    // first, so it is not left on screen after the field is replaced.
                    if (dialog != null && dialog.isShowing()) {
                        loadingCallback.dialog.dismiss();
                    }
                    (loadingCallback.dialog = new Dialog(activity, R.style.UpgradeDialogStyle))
                            .setContentView(LayoutInflater.from(activity).inflate(R.layout.upgrade_loading, null));
                    loadingCallback.dialog.setCancelable(false);
                    ApkUtils.showDialog(loadingCallback.dialog);
                }
            }
        }
        // The session is stored in the static field only after begin() returns, and that stored
        // session is the one the next call ends.
        checker.begin();
        upgradeSession = session;
    }

}
