/*
 * Builds and drives the upgrade dialog. onReceiveResult stores the check result, create inflates
 * and fills the layout from the resources context, and onDialogShow sizes the window and reports a
 * failed check. onReceiveResult must run before create and onDialogShow, since they read mUpdate,
 * mBean and mUpgradeBean. The update button reuses a cached APK when it passes the check and
 * opens; otherwise it deletes the file and starts a download through the session's worker. The
 * download callbacks switch between the update button and the progress views, gated by
 * mShowProgressNow and mDialogShowNow.
 */
package com.quamedex.bases.upgrade.impl.universal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamedex.bases.upgrade.BaseBean;
import com.quamedex.bases.upgrade.DownloadWorker;
import com.quamedex.bases.upgrade.UpgradeCheckNotifier;
import com.quamedex.bases.upgrade.UpgradeManager;
import com.quamedex.bases.upgrade.Utils;
import com.quamedex.bases.utils.AppUtils;
import com.quamedex.bases.utils.CoverterUtil;
import com.tencent.mars.xlog.DFLog;
import com.quamedex.bases.utils.NetworkUtil;
import app.log.ToastUtils;
import com.quamedex.bases.utils.ViewUtil;

import java.io.File;
import java.util.Locale;

public class CommonCheckNotifier extends UpgradeCheckNotifier {
    private ImageView mIvIcon;
    private ImageView mIvClose;
    private Button mBtnUpdate;
    private TextView mTvUpdateTitle;
    private TextView mTvVersion;
    private TextView mTvContent;
    private TextView mTvDownloading;
    private TextView mTvDownloadPercent;
    private TextView mTvDownloadingProgress;
    private TextView mTvVersionBottom;
    private TextView mTvUpdateHint;
    private TextView mTvDownloaded;
    private ProgressBar mProgress;
    /**
     * Copied from the result; decides whether the update button shows and whether a forced upgrade
     * locks the dialog.
     */
    private boolean mUpdate;
    private Bean mBean;
    private UpgradeBean mUpgradeBean;
    /**
     * True while the progress views are shown; showUpgradeBtn clears it.
     */
    private boolean mShowProgressNow = false;
    /**
     * Layout, strings and dimensions come from this context, not from the activity passed to
     * create.
     */
    private Context mResourceContext;
    /**
     * Set in onDialogShow and never cleared here; progress views are not shown before the dialog
     * has been shown.
     */
    private boolean mDialogShowNow = false;

    public CommonCheckNotifier() {
        mResourceContext = UpgradeManager.get().getResourcesContext();
    }

    @Override
    public Dialog create(Activity context) {
        // Inflated with no parent; the dialog receives the view through setContentView.
        View rootView = LayoutInflater.from(mResourceContext).inflate(R.layout.upgrade_app_layout, null, false);

        mIvIcon = rootView.findViewById(R.id.imageView_update_icon);
        mIvClose = rootView.findViewById(R.id.imageView_close);
        mBtnUpdate = rootView.findViewById(R.id.button_update);
        mTvUpdateTitle = rootView.findViewById(R.id.textView_title);
        mTvVersion = rootView.findViewById(R.id.textView_version);
        mTvContent = rootView.findViewById(R.id.textView_content);
        mTvDownloading = rootView.findViewById(R.id.tv_downloading);
        mTvDownloaded = rootView.findViewById(R.id.tv_downloaded);
        mTvDownloadPercent = rootView.findViewById(R.id.tv_download_percent);
        mTvDownloadingProgress = rootView.findViewById(R.id.tv_download_progress);
        mProgress = rootView.findViewById(R.id.progress);
        mTvUpdateHint = rootView.findViewById(R.id.textView_update_hint);

        // The dialog starts in button state with every progress view hidden.
        showUpgradeBtn();
        Dialog dialog = new Dialog(context, R.style.UpgradeDialogStyle);
        dialog.setContentView(rootView);
        // A forced upgrade makes the dialog non-cancelable and hides the close icon; INVISIBLE
        // keeps its space in the layout.
        if (mUpdate && mBean.isForcedUpgrade()) {
            dialog.setCancelable(false);
            mIvClose.setVisibility(View.INVISIBLE);
        }
        initEvent(dialog);
        applyAppVersionInfo();
        return dialog;
    }

    @Override
    public void onDialogShow(Dialog dialog) {
        mDialogShowNow = true;
        Resources resources = mResourceContext.getResources();
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 622.6 becomes 623
        // rather than 622.
        int width = (int) (resources.getDimension(R.dimen.u_w_622) + 0.5f);
        int height = (int) (resources.getDimension(R.dimen.u_h_370) + 0.5f);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = width;
        attributes.height = height;
        window.setAttributes(attributes);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On a failed check the content shows the failure tip, and the toast depends on whether
        // the network is available.
        if (!mUpgradeBean.isSuccess()) {
            DFLog.d("%s", mUpgradeBean.getException());
            mTvContent.setText(R.string.upgrade_check_fail_tips);
            if (!NetworkUtil.isNetworkAvailable(UpgradeManager.get().getHostContext())) {
                ToastUtils.showResourceInContext(mResourceContext, R.string.upgrade_network_error_check, false);
            } else {
                ToastUtils.showResourceInContext(mResourceContext, R.string.upgrade_net_work_request_fail, false);
            }
        }
    }

    private void showUpgradeBtn() {
        // Cleared so the next start or progress event can bring the progress views back.
        mShowProgressNow = false;
        if (mUpdate) {
            ViewUtil.showViews(mBtnUpdate);
        } else {
            ViewUtil.hideViews(mBtnUpdate);
        }
        ViewUtil.hideViews(mTvDownloading, mTvDownloadingProgress, mProgress, mTvDownloaded, mTvDownloadPercent);
    }

    private File getDownLoadFile(String versionName) {
        // The name depends only on package and version name, so a package downloaded earlier for
        // the same version is found again.
        String fileName = AppUtils.getAppPackageName(UpgradeManager.get().getHostContext()) + "_" + versionName + ".apk";
        return new File(UpgradeManager.get().getHostContext().getExternalCacheDir(), fileName);
    }

    private void initEvent(final Dialog dialog) {
        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DFLog.e("点击更新");
                // Without a body, for example when the reply had no data, the click does nothing.
                if (mBean != null) {
                    if (TextUtils.isEmpty(mBean.getPath())) {
                        ToastUtils.showResource(R.string.upgrade_address_error);
                    } else {
                        File file = getDownLoadFile(mBean.getVersionName());
                        // Reuse an already downloaded package if it passes the check and opens
                        if (file.exists()) {
                            DFLog.d("更新包已存在");
                            // The cached file is checked against the version code expected from
                            // the reply's flag.
                            boolean haveUpdatePackage = Utils.checkApkUpdatePackage(UpgradeManager.get().getHostContext(), file.getAbsolutePath(), CoverterUtil.parseInt(mBean.getVersionCode()));
                            if (haveUpdatePackage) {
                                DFLog.d("通过更新包检查");
                                boolean haveUpdate = Utils.installUpdatePackage(file);
                                if (haveUpdate) {
                                    DFLog.d("打开更新包成功");
                                    return;
                                } else {
                                    DFLog.d("打开更新包失败");
                                }
                            } else {
                                DFLog.d("更新包检查不通过");
                            }
                        } else {
                            DFLog.d("更新包不存在");
                        }
                        // Reached when the file is missing, fails the check or cannot be opened;
                        // the stale file is removed and the package is fetched again to the same
                        // path.
                        file.delete();
                        mSession.downloadWorker()
                                .download(mBean.getPath(), getDownLoadFile(mBean.getVersionName()));
                    }
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only a dialog that is currently showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void applyAppVersionInfo() {
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(UpgradeManager.get().getHostContext());
        // Locale.ENGLISH keeps the formatted version text independent of the device locale.
        mTvVersion.setText(String.format(Locale.ENGLISH, mResourceContext.getString(R.string.upgrade_current_version), AppUtils.getVerName(UpgradeManager.get().getHostContext())));
        // With no update the hint is hidden and the content keeps its layout text, unless
        // onDialogShow replaces it with the failure tip.
        if (mUpdate && mBean != null) {
            mTvContent.setText(mBean.getDescribe());
        } else {
            mTvUpdateHint.setVisibility(View.INVISIBLE);
        }
        mTvUpdateTitle.setText(appInfo.getAppName());
        mIvIcon.setImageDrawable(appInfo.getDrawable());
    }

    @Override
    public void onReceiveResult(BaseBean data) {
        DFLog.d("onReceiveResult = %s", data);
        // Assumes the result is an UpgradeBean; any other BaseBean subclass throws
        // ClassCastException.
        mUpgradeBean = (UpgradeBean) data;
        // The body is null when the check failed or the reply had no data object.
        mBean = mUpgradeBean.getResponse() != null ? mUpgradeBean.getResponse().getBody() : null;
        mUpdate = mUpgradeBean.isUpgrade();
    }

    @Override
    public String getAppId() {
        // Returns null when there is no result yet, no response or no body.
        if (mUpgradeBean != null) {
            if (mUpgradeBean.getResponse() != null) {
                Bean body = mUpgradeBean.getResponse().getBody();
                if (body != null) {
                    return body.getAppId();
                }
            }
        }
        return null;
    }

    private void showProgressUI() {
        // Skipped when the views are already shown or the dialog has not been shown yet; a later
        // event retries.
        if (mShowProgressNow || !mDialogShowNow) {
            return;
        }
        ViewUtil.hideViews(mBtnUpdate);
        ViewUtil.showViews(mTvDownloadingProgress, mProgress, mTvDownloading, mTvDownloaded, mTvDownloadPercent);
        DFLog.e("进度显示 show");
        // If the progress bar is missing the flag stays false, so every later event repeats this
        // method.
        if (mProgress != null) {
            mShowProgressNow = true;
        }
    }

    @Override
    public void onDownloadStart() {
        if (!mShowProgressNow) {
            showProgressUI();
        }
    }

    @Override
    public void onDownloadProgress(long current, long total) {
        if (!mShowProgressNow) {
            showProgressUI();
        }
        // Example: 512 of 2048 bytes gives 25; equal values give 100 directly, which also avoids
        // dividing zero by zero.
        int progress = (current == total) ? 100 : (int) ((current * 100.0f) / total);

        if (mProgress != null) {
            // The maximum is reset to 100 each time so the bar always shows a percentage.
            mProgress.setMax(100);
            mProgress.setProgress(progress);
        }

        if (mTvDownloadingProgress != null) {
            mTvDownloadingProgress.setText(String.valueOf(progress));
        }
        DFLog.d("下载更新包进度 current = %s, total = %s, progress = %s", current, total, progress);

    }

    @Override
    public void onDownloadPause() {
        DFLog.d("下载更新包暂停");
        // Pause, completion and error all return the dialog to button state.
        showUpgradeBtn();
    }

    @Override
    public void onApkDownloadComplete(File file) {
        DFLog.d("下载更新包成功 %s", file);
        showUpgradeBtn();
    }

    @Override
    public void onDownloadError(Throwable throwable) {
        // Only the cause is logged, and it may be null.
        DFLog.d("下载更新包失败 %s", throwable.getCause());
        showUpgradeBtn();
    }
}
