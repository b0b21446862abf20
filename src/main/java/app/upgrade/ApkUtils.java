/*
 * Static helpers that hand a downloaded APK to the system package installer and show a dialog only
 * while its owning activity is alive. installApk reads the application from the UpgradeManager
 * singleton, so that field must be set before the call.
 */
package app.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;

import androidx.core.content.FileProvider;

import app.log.AppUtils;
import app.log.LogUtils;

import java.io.File;

public class ApkUtils {
    /**
     * Intent to start the package installer.
     *
     * @param file the Apk file.
     * @return true for successfully started .
     */
    public static boolean installApk(File file) {
        boolean done = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The intent is started from the application context rather than an activity, so it
            // needs its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".FileProvider"; if no provider with that
                // authority covers the file, getUriForFile throws and the method returns false.
                String providerName = String.format("%s.FileProvider",
                        AppUtils.getPackageName(UpgradeManager.getInstance().application));
                uri = FileProvider.getUriForFile(UpgradeManager.getInstance().application, providerName, file);
                // Gives the installer temporary read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            UpgradeManager.getInstance().application.startActivity(intent);
            done = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return done;
    }

    public static boolean isActivityAlive(Activity activity) {
        return !(activity == null || activity.isFinishing());
    }

    public static boolean showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            Context context = dialog.getContext();
            Activity activity = null;

            // Unwraps the context chain until an Activity is found; if the chain ends at a context
            // that is not a wrapper, activity stays null and the dialog is not shown.
            while (context instanceof ContextThemeWrapper) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextThemeWrapper) context).getBaseContext();
            }
            if (isActivityAlive(activity)){
                dialog.show();
                return true;
            }
            LogUtils.debug("Dialog shown failed:%s", "The Dialog bind's Activity was recycled or finished!");
            return false;
        }
        LogUtils.debug("Dialog shown failed:%s", "The Dialog is not valid!");
        return false;
    }
}
