/*
 * Supplies one shared CommonDownloadWorker whose listener is set once in the static initializer.
 * When a download completes it tries to open the package; on success it broadcasts
 * "action.dismiss.window" through the host context, otherwise it deletes the file and shows a
 * failure toast. Errors show a download-failed toast, while start, progress and pause are ignored.
 */
package com.quamedex.bases.upgrade.impl.universal;

import android.content.Intent;

import cn.mellator.travel.download.IDownloader;
import com.quamedex.bases.upgrade.CommonDownloadWorker;
import com.quamedex.bases.upgrade.DownloadWorker;
import com.quamedex.bases.upgrade.UpgradeManager;
import com.quamedex.bases.upgrade.Utils;
import app.log.ToastUtils;

import java.io.File;

public class DefaultDownloadWorkerGetter {
    /**
     * Each caller of get receives this same instance.
     */
    private static CommonDownloadWorker sWorker = new CommonDownloadWorker();

    static {
        sWorker.setListener(new IDownloader.Listener() {
            @Override
            public void onStart() {}

            @Override
            public void onProgress(long current, long total) {}

            @Override
            public void onPause() {}

            @Override
            public void onComplete(File file) {
                boolean install = Utils.installUpdatePackage(file);
                if (install) {
                    Intent intent = new Intent("action.dismiss.window");
                    UpgradeManager.get().getHostContext().sendBroadcast(intent);
                } else {
                    // The file is removed so a later attempt does not reuse a package that could
                    // not be opened.
                    file.delete();
                    ToastUtils.showResource(R.string.upgrade_install_update_package_fail);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showResource(R.string.upgrade_download_failed);
            }
        });
    }

    /**
     * Private, so the class cannot be instantiated and only get is used.
     */
    private DefaultDownloadWorkerGetter() {}

    public static DownloadWorker get() {
        return sWorker;
    }

}
