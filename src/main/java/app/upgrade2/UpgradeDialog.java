/*
 * Drives the upgrade dialog through a check-and-download session. onResultReceived stores the
 * check result and must run before createDialog, because createDialog and resetViews pick the
 * update button, close icon and description from forceUpdate and upgradeInfo. createDialog
 * inflates the layout, binds the views and fills in the app name, icon and current version. After
 * onDialogShown sets dialogShown, progress callbacks replace the button with the progress views,
 * and install and onErrorReported restore the button through resetViews.
 */
package app.upgrade2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamedex.bases.upgrade.impl.universal.R;

import java.io.File;
import java.util.Locale;

import app.log.AppUtils;
import app.log.LogUtils;
import app.log.ToastUtils;
import app.travel.util.AppUtil;
import app.upgrade.DialogHandler;
import app.upgrade.UpgradeManager;

/**
 * 升级信息对话框处理
 */
public class UpgradeDialog extends DialogHandler {

    public ImageView iconView;
    public TextView titleView, versionView, contentView, hintView;
    public ImageView closeView;
    public TextView downloadingView;
    public TextView downloadedView;
    public TextView percentView;
    public TextView progressView;
    public ProgressBar progressBar;
    public Button updateButton;
    /** 显示进度条标记 */
    public boolean progressShown = false;
    /**
     * Set by onDialogShown; showProgress does nothing until it is true, so progress reported
     * before the dialog appears leaves the button in place.
     */
    public boolean dialogShown = false;

    public Context context;
    /** 检查结果 */
    public CheckResult checkResult;
    /** 检查结果中的需要更新标记 */
    public boolean forceUpdate;
    /**
     * The UpgradeRule taken from the check result's holder, or null when the result has no holder.
     */
    public UpgradeRule upgradeInfo;

    public UpgradeDialog() {
        this.context = UpgradeManager.getInstance().hostApplication;
    }

    @Override
    public Dialog createDialog(final Activity hostActivity) {
        // Inflated with the host application context rather than the activity; the local
        // contentView shadows the TextView field, hence the qualified assignment below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.upgrade_app_layout, null, false);
        iconView = (ImageView) contentView.findViewById(R.id.imageView_update_icon);
        closeView = (ImageView) contentView.findViewById(R.id.imageView_close);
        updateButton = (Button) contentView.findViewById(R.id.button_update);
        titleView = (TextView) contentView.findViewById(R.id.textView_title);
        versionView = (TextView) contentView.findViewById(R.id.textView_version);
        UpgradeDialog.this.contentView = (TextView) contentView.findViewById(R.id.textView_content);
        downloadingView = (TextView) contentView.findViewById(R.id.tv_downloading);
        downloadedView = (TextView) contentView.findViewById(R.id.tv_downloaded);
        percentView = (TextView) contentView.findViewById(R.id.tv_download_percent);
        progressView = (TextView) contentView.findViewById(R.id.tv_download_progress);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
        hintView = (TextView) contentView.findViewById(R.id.textView_update_hint);

        // Applies the button visibility for the stored forceUpdate and hides every progress view
        // before the dialog is built.
        resetViews();
        final Dialog dialog = new Dialog(hostActivity, R.style.UpgradeDialogStyle);
        dialog.setContentView(contentView);
        // Only a result that needs an update and whose rule is marked force makes the dialog
        // uncancelable; the close icon becomes INVISIBLE, so the layout keeps its space.
        if (forceUpdate && upgradeInfo != null && upgradeInfo.force) {
            dialog.setCancelable(false);
            closeView.setVisibility(View.INVISIBLE);
        }

        updateButton.setOnClickListener(new InstallClickListener(this));

        closeView.setOnClickListener(new DismissClickListener(this, dialog));

        CharSequence appName = "";
        Drawable appIcon = null;

        // On NameNotFoundException the title stays empty and the icon stays null.
        final Context mcontext = UpgradeManager.getInstance().application;
        try {
            PackageManager pm = mcontext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mcontext.getPackageName(), 0);
            final String versionName = pi.versionName;
            ApplicationInfo appInfo = pi.applicationInfo;
            appIcon = appInfo.loadIcon(pm);
            CharSequence label = appInfo.loadLabel(pm);
            // The label is kept as a CharSequence, so styled labels are shown as loaded.
            appName = label;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionFormat = context.getString(R.string.upgrade_current_version);
        Context application = UpgradeManager.getInstance().application;
        String currentVersion;
        try {
            // Any failure while reading the version leaves it empty, so the formatted text still
            // shows, with an empty version.
            currentVersion = application.getPackageManager().getPackageInfo(AppUtils.getPackageName(application), 0).versionName;
        } catch (Exception e2) {
            e2.printStackTrace();
            currentVersion = "";
        }
        versionView.setText(String.format(Locale.ENGLISH, versionFormat, currentVersion));
        // The hint stays visible only when an update is needed and a rule exists; in that case the
        // rule's describe text fills the content view.
        if (forceUpdate && upgradeInfo != null) {
            UpgradeDialog.this.contentView.setText(upgradeInfo.describe);
        } else {
            hintView.setVisibility(View.INVISIBLE);
        }
        titleView.setText(appName);
        iconView.setImageDrawable(appIcon);
        return dialog;
    }

    @Override
    public String getAppId() {
        // Returns the rule's appId, or null when there is no result, no holder or a null value; a
        // holder value of another type throws ClassCastException.
        if (checkResult != null && checkResult.updateInfo != null) {
            UpgradeRule info = (UpgradeRule) checkResult.updateInfo.value;
            if (info != null) {
                return info.appId;
            }
        }
        return null;
    }

    @Override
    public void install(File file) {
        // Only logs the file and restores the button layout.
        LogUtils.debugAuto("下载更新包成功 %s", file);
        resetViews();
    }

    @Override
    public void onDialogShown(Dialog dialog) {
        // Marks the dialog as shown first, so later progress callbacks can display the progress
        // views.
        this.dialogShown = true;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setAttributes(attributes);
        window.setFlags(1024, 1024);
        // checkResult must be set before the dialog shows; on a failed check the content text
        // becomes the failure tip, and the toast depends on whether the network is connected.
        if (!checkResult.checkPassed) {
            LogUtils.debug("CommonCheckNotifier", "更新失败：%s", checkResult.error);
            contentView.setText(R.string.upgrade_check_fail_tips);
            if (!AppUtil.isNetworkConnected(UpgradeManager.getInstance().application)) {
                ToastUtils.showResourceInContext(context, R.string.upgrade_network_error_check, false);
            } else {
                ToastUtils.showResourceInContext(context, R.string.upgrade_net_work_request_fail, false);
            }
        }
    }

    @Override
    public void onErrorReported(Throwable error) {
        LogUtils.debugAuto("下载更新包失败 %s", error.getCause());
        resetViews();
    }

    /**
     * 重置界面
     */
    public final void resetViews() {
        // Clears progressShown so the next progress report shows the progress views again.
        progressShown = false;
        // forceUpdate mirrors needUpdate, so the update button shows for any result that needs an
        // update, forced or not.
        if (forceUpdate) {
            // 有更新，显示更新按钮，所有的进度条组件消失
          androidx.appcompat.widget.CommonUtils.setVisible( updateButton);
        } else {
            // 无更新，隐藏更新按钮，所有的进度条组件消失
        androidx.appcompat.widget.CommonUtils.setGone(updateButton);
        }
        androidx.appcompat.widget.CommonUtils.setGone(downloadingView, progressView, progressBar, downloadedView, percentView);
    }

    @Override
    public void onProgressReported(long current, long total) {
        if (!progressShown) {
            showProgress();
        }

        // current == total yields 100 directly, which covers a zero-byte download; otherwise, 512
        // of 2048 for example gives (int)(51200 / 2048) = 25.
        int progress = (current == total) ? 100 : (int) (current * 100.0F / total);
        // Views are null-checked because they exist only after createDialog.
        if (progressBar != null) {
            progressBar.setMax(100);
            progressBar.setProgress(progress);
        }
        if (progressView != null) {
            progressView.setText(String.valueOf(progress));
        }
        LogUtils.debugAuto("下载更新包进度 current = %s, total = %s, progress = %s", current, total, progress);
    }

    @Override
    public void onSessionFinish() {
        // Shows the progress views at session end if no progress report has done so.
        if (!progressShown) {
            showProgress();
        }
    }

    /**
     * 更新显示界面
     */
    public final void showProgress() {
        // Acts only once per reset and only after the dialog is shown.
        if (!progressShown && dialogShown) {
        androidx.appcompat.widget.CommonUtils.setGone(updateButton);

        androidx.appcompat.widget.CommonUtils.setVisible(progressView, progressBar,downloadingView,downloadedView,percentView);
            LogUtils.errorAuto("进度显示 show");
            // 有进度条时才记为已显示
            if (progressBar != null) {
                // With a null progress bar the flag stays false, so each later call tries again.
                progressShown = true;
            }
        }
    }

    @Override
    public void onResultReceived(CheckResult result) {
        LogUtils.debugAuto("onReceiveResult = %s", result);
        this.checkResult = result;
        // The holder's value is cast to UpgradeRule; a result without a holder clears upgradeInfo.
        this.upgradeInfo = (result.updateInfo != null) ? (UpgradeRule) result.updateInfo.value : null;
        this.forceUpdate = result.needUpdate;
    }

    public static File getApkFile(UpgradeDialog dialog, String version) {
        // The file name is package name, underscore, version, then .apk; package com.example.app
        // with version 2.1 gives com.example.app_2.1.apk in the external cache dir.
        String packageName = AppUtils.getPackageName(UpgradeManager.getInstance().application) + "_" + version + ".apk";
        return new File(UpgradeManager.getInstance().application.getExternalCacheDir(), packageName);
    }
}
