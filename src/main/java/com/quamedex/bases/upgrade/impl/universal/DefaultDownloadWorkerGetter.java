package com.quamedex.bases.upgrade.impl.universal;

import android.content.Intent;

import com.quamedex.bases.net.download.IDownloader;
import com.quamedex.bases.upgrade.CommonDownloadWorker;
import com.quamedex.bases.upgrade.DownloadWorker;
import com.quamedex.bases.upgrade.UpgradeManager;
import com.quamedex.bases.upgrade.Utils;
import com.quamedex.bases.utils.ToastUtil;

import java.io.File;

public class DefaultDownloadWorkerGetter {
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
                    file.delete();
                    ToastUtil.showToast(R.string.upgrade_install_update_package_fail);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showToast(R.string.upgrade_download_failed);
            }
        });
    }

    private DefaultDownloadWorkerGetter() {}

    public static DownloadWorker get() {
        return sWorker;
    }

}
