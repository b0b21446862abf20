/*
 * Starts an upgrade check by building an UpgradeSession from the given CommonChecker, the default
 * download worker, pop policy and notifier, and a listener that shows a non-cancelable loading
 * dialog only for manual checks, then opening the session through UpgradeManager. Separately,
 * hasUpgrade reads a persisted "haveUpgrade" flag, first clearing it and the stored
 * "newVersionCode" once the installed version code has reached that stored code.
 */
package com.quamedex.bases.upgrade.impl.universal;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;

import com.quamedex.bases.upgrade.ResultListener;
import com.quamedex.bases.upgrade.UpgradeManager;
import com.quamedex.bases.upgrade.UpgradeSession;
import com.quamedex.bases.upgrade.Utils;
import com.quamedex.bases.utils.AppUtils;
import com.tencent.mars.xlog.DFLog;
import com.quamedex.bases.utils.SpUtils;

public class UpgradeCheckHelper {

    /**
     * 执行检查升级
     *
     * @param activeCheck 是否是手动检查
     */
    public static UpgradeSession check(final boolean activeCheck, CommonChecker checker) {
        // Delegates with a null listener, so setResultListener is never called on the session's
        // notifier.
        return check(activeCheck, checker, null);
    }

    public static UpgradeSession check(final boolean activeCheck, CommonChecker checker, ResultListener listener) {
        UpgradeSession session = new UpgradeSession.Builder(
                checker.getRequestConfig())
                .checkType(activeCheck)
                .upgradeChecker(checker)
                .downloadWorker(DefaultDownloadWorkerGetter.get())
                .popPolicy(new DefaultUpgradePopPolicy())
                .upgradeCheckNotifier(new CommonCheckNotifier())
                .upgradeCheckListener(new UpgradeSession.UpgradeCheckListener() {
                    // Kept across onStart and onFinish of this one listener so that onFinish can
                    // dismiss the dialog that onStart showed.
                    Dialog mLoading;

                    @Override
                    public void onStart() {
                        // A background check (activeCheck false) shows no UI, so mLoading stays
                        // null and onFinish does nothing.
                        if (!activeCheck) {
                            DFLog.d("后台检查 不弹loading");
                            return;
                        }
                        Activity activity = UpgradeManager.get().getCurrentActivity();
                        if (!Utils.isValid(activity)) {
                            return;
                        }

                        // A dialog still showing from an earlier onStart is dismissed before the
                        // reference is replaced, otherwise it would stay on screen with nothing
                        // left to close it.
                        if (mLoading != null && mLoading.isShowing()) {
                            mLoading.dismiss();
                        }
                        mLoading = new Dialog(activity, R.style.UpgradeDialogStyle);
                        mLoading.setContentView(LayoutInflater.from(activity).inflate(R.layout.upgrade_loading, null));
                        // Not cancelable, so the user cannot close it with back; only onFinish
                        // dismisses it.
                        mLoading.setCancelable(false);

                        Utils.safeShowDialog(mLoading);
                    }

                    @Override
                    public void onFinish() {
                        if (mLoading != null) {
                            // The dismissal runs 100 ms later; the no-argument Handler binds to
                            // the calling thread's Looper, so onFinish must be called on a thread
                            // that has one.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Activity current = UpgradeManager.get().getCurrentActivity();
                                    // If the current activity is no longer valid, the dialog is
                                    // left as it is.
                                    if (!Utils.isValid(current)) {
                                        return;
                                    }
                                    if (mLoading.isShowing()) {
                                        mLoading.dismiss();
                                    }
                                }
                            }, 100);
                        }
                    }

                }).build();
        // The listener is attached after build but before openSession, so it is in place when the
        // session is opened.
        if (listener != null) {
            session.checkNotifier().setResultListener(listener);
        }
        UpgradeManager.get().openSession(session);
        return session;
    }

    /**
     * 是否存在新版本
     */
    public static boolean hasUpgrade() {
        // 如果本次安装了一个新的版本 那么将 hasUpgrade 设置成 false
        checkUpgrade();
        return SpUtils.getBoolean(UpgradeManager.get().getHostContext(), "haveUpgrade");
    }

    /**
     * 检查应用更新状态
     */
    private static void checkUpgrade() {
        // 当前版本号不低于记录的新版本号时 清除升级标记
        int currentVersionCode = AppUtils.getVerCode(UpgradeManager.get().getHostContext());
        // Example: installed 120 and stored 121 keeps the flag; after 121 is installed, 121 >= 121
        // clears it and stores -1. When nothing is stored the default -1 makes this true on every
        // call, and a failed getVerCode (-1) also clears.
        if (currentVersionCode >= getNewVersionCode()) {
            SpUtils.putBoolean(UpgradeManager.get().getHostContext(), "haveUpgrade", false);
            SpUtils.putInt(UpgradeManager.get().getHostContext(), "newVersionCode", -1);
        }
    }

    /**
     * 获取新版本的版本号  如果默认值 -1 说明当前不用升级
     */
    public static int getNewVersionCode() {
        // The default -1 is used when no value has been stored.
        return SpUtils.getInt(UpgradeManager.get().getHostContext(), "newVersionCode", -1);
    }
}
