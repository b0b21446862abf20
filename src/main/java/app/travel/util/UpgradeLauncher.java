package app.travel.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;

import app.config.ApiConstants;
import app.log.LogUtils;
import app.upgrade.ResultListener;
import app.upgrade.SessionHolder;
import app.upgrade.UiUtils;
import app.upgrade.UpgradeChecker;
import app.upgrade.UpgradeManager;
import app.upgrade.UpgradeNotifier;
import app.upgrade.UpgradeProvider;
import app.upgrade.UpgradeSession;
import app.upgrade2.DefaultComponents;
import app.upgrade2.DefaultUpgradeChecker;
import app.upgrade2.DefaultUpgradeNotifier;
import app.upgrade2.LoadingDialogCallback;
import app.upgrade2.UpgradeDialog;

import com.quamedex.bases.upgrade.impl.universal.R;

import java.util.Objects;

public class UpgradeLauncher {

    public static UpgradeSession upgradeSession;

    /**
     * Cancels and ends any previous session before it builds, wires up and starts a new one, then
     * stores the new session as current.
     */
    public static void startUpgradeSession(boolean showLoading, ResultListener callback) {
        if (upgradeSession != null) {
            // 结束上一次的会话
            UpgradeManager manager = UpgradeManager.getInstance();
            UpgradeSession previous = upgradeSession;
            Objects.requireNonNull(manager);
            previous.checker.cancel();
            // The finish and end calls depend on the state, so the session's lifecycle callbacks
            // run in order; a session that has "upgrade_check_start" is finished before it is
            // ended.
            if (TextUtils.equals(previous.state, "start")) {
                previous.endSession();
            } else if (TextUtils.equals(previous.state, "upgrade_check_start")) {
                previous.finishUpgradeCheck();
                previous.endSession();
            } else if (TextUtils.equals(previous.state, "upgrade_check_finish")) {
                previous.endSession();
            }
        }
        DefaultUpgradeChecker.Builder builder = new DefaultUpgradeChecker.Builder();
        // A fresh builder always has built false, so these guards never throw here.
        boolean built = builder.built;
        if (built) {
            throw new IllegalStateException("already build.");
        }
        builder.strategyId = "QuameDexTravel_Car-TW";
        String host = ApiConstants.UPGRADE_HOST;
        if (built) {
            throw new IllegalStateException("already build.");
        }
        builder.host = host;
        builder.appKey = ApiConstants.UPGRADE_APP_KEY;
        // Marked built before the checker is made, so the builder cannot be configured again.
        builder.built = true;
        if (TextUtils.isEmpty("QuameDexTravel_Car-TW")) {
            throw new IllegalArgumentException("strategyId must not be null.");
        }
        DefaultUpgradeChecker upgradeChecker = new DefaultUpgradeChecker(builder);
        UpgradeCallbackWrapper callbackWrapper = new UpgradeCallbackWrapper(callback);
        UpgradeProvider provider = upgradeChecker.provider;
        UpgradeSession session = new UpgradeSession(provider);
        session.showLoading = showLoading;
        session.checker = upgradeChecker;
        SessionHolder holder = DefaultComponents.sessionHolder;
        session.holder = holder;
        if (holder != null) {
            // Registers the new session in the shared holder so other components reach this one
            // and not the previous session.
            holder.session = session;
        }
        session.upgradeDialog = new UpgradeDialog();
        session.interceptor = null;
        session.notifier = new DefaultUpgradeNotifier();
        session.callback = new LoadingDialogCallback(showLoading);
        UpgradeChecker sessionChecker = session.checker;
        Objects.requireNonNull(sessionChecker, "upgradeChecker == null.");
        sessionChecker.session = session;
        UpgradeNotifier notifier = session.notifier;
        Objects.requireNonNull(notifier, "upgradeCheckNotifier == null.");
        notifier.session = session;
        // Results reach the caller through the wrapper, which also logs them.
        session.notifier.resultListener = callbackWrapper;
        Objects.requireNonNull(UpgradeManager.getInstance());
        LogUtils.log("onSessionStart()");
        synchronized (session) {
            session.state = "start";
        }
        UpgradeChecker checker = session.checker;
        UpgradeSession checkerSession = checker.session;
        Objects.requireNonNull(checkerSession);
        LogUtils.log("onUpgradeCheckStart()");
        synchronized (checkerSession) {
            checkerSession.state = "upgrade_check_start";
        }
        // The callback was set to a LoadingDialogCallback above, so the cast holds.
        UpgradeSession.SessionCallback sessionCallback = checkerSession.callback;
        if (sessionCallback != null) {
            LoadingDialogCallback loadingCallback = (LoadingDialogCallback) sessionCallback;
            if (!loadingCallback.showLoading) {
                LogUtils.log("后台检查 不弹loading");
            } else {
                Activity activity = UpgradeManager.getInstance().currentActivity;
                if (UiUtils.isActivityAlive(activity)) {
                    Dialog dialog = loadingCallback.dialog;
                    // Dismisses any dialog still showing so that loading dialogs never stack.
                    if (dialog != null && dialog.isShowing()) {
                        loadingCallback.dialog.dismiss();
                    }
                    (loadingCallback.dialog = new Dialog(activity, R.style.UpgradeDialogStyle))
                            .setContentView(LayoutInflater.from(activity).inflate(R.layout.upgrade_loading, null));
                    // Not cancelable, so the user cannot dismiss it while the check runs.
                    loadingCallback.dialog.setCancelable(false);
                    // The dialog is shown only when the current activity is alive; otherwise no
                    // loading UI appears.
                    UiUtils.showDialog(loadingCallback.dialog);
                }
            }
        }
        // The session is stored only after check() returns, so an exception leaves the previous
        // reference in place.
        checker.check();
        upgradeSession = session;
    }

}
