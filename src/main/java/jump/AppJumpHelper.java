package jump;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.log.AppUtils;

/**
 * Opens a page (deep link, store page or web address) or launches an app.
 */
public final class AppJumpHelper {

    private static final AppJumpHelper INSTANCE = new AppJumpHelper();

    private AppJumpHelper() {
    }

    public static AppJumpHelper getInstance() {
        return INSTANCE;
    }

    /**
     * False for an empty uri or when no activity handles it.
     */
    public boolean openPage(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Context context = AppUtils.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The application context has no task of its own, so the new-task flag is needed to start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * False for an empty name or a package that is not installed or has no launcher activity.
     */
    public boolean launchApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Context context = AppUtils.getApplication();
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
