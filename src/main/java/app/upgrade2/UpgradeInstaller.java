/*
 * Holds one shared download callback whose listener checks and installs a finished package. On
 * completion it reads the archive's package info and compares its version code with the dialog
 * rule's flag. It then hands the file to the session's file checker if one is present, and
 * otherwise installs it directly. A rejected or failed file is deleted and a toast is shown;
 * success broadcasts a dismiss-window action. Download errors only show a toast, and start and
 * progress events are ignored.
 */
package app.upgrade2;

import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.appcompat.widget.CommonUtils;

import com.quamedex.bases.upgrade.impl.universal.R;

import java.io.File;

import app.download.Downloader;
import app.log.ToastUtils;
import app.upgrade.ApkUtils;
import app.upgrade.FileChecker;
import app.upgrade.UpgradeManager;
import app.upgrade.HandlerCallback;

public class UpgradeInstaller {

    public static HandlerCallback request;

    static {
        (request = new HandlerCallback()).listener = new Downloader.DownloadListener() {
            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showResource(R.string.upgrade_download_failed);
            }

            @Override
            public void onComplete(File file) {
                boolean checkResult;
                // Session state is read from the static request, so the session and its dialog
                // must be set before a download completes, and that dialog must be an
                // UpgradeDialog with a rule.
                FileChecker checker = UpgradeInstaller.request.session.fileChecker;
                PackageInfo archive = UpgradeManager.getInstance().application.getPackageManager()
                        .getPackageArchiveInfo(file.getPath(), 0);
                UpgradeRule rule = ((UpgradeDialog) UpgradeInstaller.request.session.dialog).upgradeInfo;
                // Only a complete package of at least the announced version is accepted.
                if (archive == null || archive.versionCode < CommonUtils.parseInt(rule.flag, 0)) {
                    checkResult = false;
                } else if (checker != null) {
                    checkResult = checker.accept(file);
                } else {
                    checkResult = ApkUtils.installApk(file);
                }
                if (!checkResult) {
                    // The rejected package is deleted before the toast; the result of delete is
                    // ignored.
                    boolean deleted = file.delete();
                    ToastUtils.showResource(R.string.upgrade_install_update_package_fail);
                    return;
                }
                Intent intent = new Intent("action.dismiss.window");
                UpgradeManager.getInstance().application.sendBroadcast(intent);
            }

            @Override
            public void onStart() {

            }
        };
    }

}
