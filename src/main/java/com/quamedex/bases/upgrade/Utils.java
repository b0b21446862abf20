/*
 * Static Android helpers for the upgrade flow: showing and dismissing dialogs guarded by the
 * owning activity's state, installing a downloaded APK through a view intent, and checking an APK
 * archive's version code against a target.
 */
package com.quamedex.bases.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;

import androidx.core.content.FileProvider;
import com.quamedex.bases.utils.AppUtils;
import com.tencent.mars.xlog.DFLog;

import java.io.File;

public class Utils
{
    public static boolean isValid(final Activity activity) {
        if (activity == null || activity.isFinishing()) return false;
        return true;
    }

    /**
     * Returns false without showing when the dialog is null or already showing, or when its
     * activity cannot be found or is finishing; true means show() was called.
     */
    public static boolean safeShowDialog(final Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            DFLog.d("Dialog shown failed:%s", "The Dialog is not valid!");
            return false;
        }

        if (!isValid(getActivity(dialog))) {
            DFLog.d("Dialog shown failed:%s", "The Dialog bind's Activity was recycled or finished!");
            return false;
        }

        dialog.show();
        return true;
    }

    // Unwraps ContextThemeWrapper layers until the owning Activity is found
    private static Activity getActivity(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity)) {
            if (!(context instanceof ContextThemeWrapper)) return null;
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public static void safeDismissDialog(Dialog dialog) {
        // Returns silently for a null or hidden dialog, or when the owning activity is missing or
        // finishing.
        if (dialog == null || !dialog.isShowing()) return;

        Activity activity = getActivity(dialog);
        if (activity == null || activity.isFinishing()) return;

        dialog.dismiss();
    }

    /**
     * Returns true once startActivity returns; any exception, such as one from an uninitialized
     * UpgradeManager, is printed and yields false.
     */
    public static boolean installUpdatePackage(File file) {
        boolean result = false;
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the intent is started from the Application context, not
            // from an activity.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N a file URI cannot be shared, so a content URI is built with the
                // authority "<package>.FileProvider", which must match the app's declared
                // provider, and read permission is granted on it.
                uri = FileProvider.getUriForFile(UpgradeManager.get().getHostContext(),
                        String.format("%s.FileProvider",
                                AppUtils.getAppPackageName(UpgradeManager.get().getHostContext())), file);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            UpgradeManager.get().getHostContext().startActivity(install);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses the archive at the path; the result is true only when its versionCode is at least the
     * target. For example, 120 against 120 gives true and 119 gives false. An unparsable file or
     * an exception gives false.
     */
    public static boolean checkApkUpdatePackage(Context ctx, String absoluteFilePath, int targetVerCode) {
        boolean result = false;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(absoluteFilePath,
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                int upgradePkgVerCode = info.versionCode;
                result = upgradePkgVerCode >= targetVerCode;
                DFLog.e(" info != null  upgradePkgVerCode : %s, targetVerCode = %s, result = %s",
                        upgradePkgVerCode, targetVerCode, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
