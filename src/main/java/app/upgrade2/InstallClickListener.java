/*
 * Handles a click on the install button of the upgrade dialog. If an APK for the offered version
 * is already on disk and its own version code is at least the server's flag, it is handed to the
 * session's file checker or to the system installer. Otherwise the file is deleted and a fresh
 * download into the same path starts. The download runs through the session's holder, which acts
 * as HandlerCallback, lazily owns one HttpDownloader and receives its events. Only one task runs
 * per downloader at a time.
 */
package app.upgrade2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.CommonUtils;

import com.quamedex.bases.upgrade.impl.universal.R;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.download.DownloadThreadFactory;
import app.download.Downloader;
import app.download.HttpDownloader;
import app.log.LogUtils;
import app.log.ToastUtils;
import app.upgrade.ApkUtils;
import app.upgrade.HandlerCallback;
import app.upgrade.SessionHolder;
import app.upgrade.UpgradeManager;

public class InstallClickListener implements View.OnClickListener {

    public final UpgradeDialog host;

    public InstallClickListener(UpgradeDialog dialog) {
        this.host = dialog;
    }

    @Override
    public void onClick(View v) {
        LogUtils.errorAuto("点击更新");
        // Without upgrade info from the check, a click does nothing.
        if (host.upgradeInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(host.upgradeInfo.path)) {
            ToastUtils.showResource(R.string.upgrade_address_error);
            return;
        }
        // The path depends only on the version string, so a file left by an earlier download of
        // the same version is reused.
        final File upgradeApk = UpgradeDialog.getApkFile(host, host.upgradeInfo.version);
        if (upgradeApk.exists()) {
            LogUtils.debugAuto("更新包已存在");
            Context context = UpgradeManager.getInstance().application;
            String apkPath = upgradeApk.getAbsolutePath();
            // An unparseable flag becomes 0, which lets any readable archive pass; with flag
            // "205", an archive with version code 205 passes and 204 fails.
            int targetVersionCode = CommonUtils.parseInt(host.upgradeInfo.flag, 0);
            boolean result;
            // 安装包的版本号不低于目标版本号才算通过
            try {
                // A file that cannot be parsed as an APK yields null, and that case is treated
                // like an exception: the check fails.
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 1);
                if (packageInfo != null) {
                    int versionCode = packageInfo.versionCode;
                    result = versionCode >= targetVersionCode;
                    LogUtils.errorAuto(" info != null  upgradePkgVerCode : %s, targetVerCode = %s, result = %s",
                            versionCode, targetVersionCode, result);
                } else {
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            if (result) {
                LogUtils.debugAuto("通过更新包检查");
                boolean openResult = false;
                // A session file checker replaces the system install completely; its return value
                // decides whether a download is skipped.
                if (host.session.fileChecker != null) {
                    openResult = host.session.fileChecker.accept(upgradeApk);
                } else {
                    openResult = ApkUtils.installApk(upgradeApk);
                }
                if (openResult) {
                    LogUtils.debugAuto("打开更新包成功");
                    // This is the only path that ends the click without deleting the file and
                    // downloading again.
                    return;
                } else {
                    LogUtils.debugAuto("打开更新包失败");
                }
            } else {
                LogUtils.debugAuto("更新包检查不通过");
            }
        } else {
            LogUtils.debugAuto("更新包不存在");
        }
        // Reached when the file is missing, too old, unreadable or could not be opened; the stale
        // copy goes so the download writes a fresh one.
        upgradeApk.delete();
        SessionHolder holder = host.session.base;
        if (holder == null) {
            // The shared fallback holder is rebound to this dialog's session, replacing any
            // session it held before.
            holder = UpgradeInstaller.request;
            holder.session = host.session;
        }
        String url = host.upgradeInfo.path;
        File file = UpgradeDialog.getApkFile(host, host.upgradeInfo.version);
        // The holder must also be a HandlerCallback, or this cast throws.
        HandlerCallback callback = (HandlerCallback) holder;
        Downloader downloader;
        // Locking the callback keeps two clicks from creating two downloaders; the new downloader
        // reports to this callback.
        synchronized (callback) {
            if (callback.downloader == null) {
                HttpDownloader created = new HttpDownloader();
                callback.downloader = created;
                created.listener = callback;
            }
            downloader = callback.downloader;
        }
        HttpDownloader httpDownloader = (HttpDownloader) downloader;
        // 同一时间只启动一个下载任务
        synchronized (HttpDownloader.class) {
            if (httpDownloader.task == null) {
                // A single worker thread with an unbounded queue; its idle core thread ends after
                // 60 seconds, so no thread stays alive between downloads.
                if (httpDownloader.executor == null) {
                    (httpDownloader.executor = new ThreadPoolExecutor(1, 1, 60000L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(), new DownloadThreadFactory(httpDownloader))).allowCoreThreadTimeOut(true);
                }
                httpDownloader.task = httpDownloader.executor.submit(httpDownloader.new DownloadTask(url, file));
                Downloader.DownloadListener listener = httpDownloader.listener;
                if (listener != null) {
                    // onStart runs on the clicking thread, still inside the lock, right after the
                    // task is queued.
                    listener.onStart();
                }
            }
        }
    }

}
