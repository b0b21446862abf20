package jump;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.mellator.travel.CarApplication;
import cn.mellator.travel.utils.AppUtil;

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
        Context context = CarApplication.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public boolean launchApp(String packageName) {
        return !TextUtils.isEmpty(packageName) && AppUtil.getInstance().openApplication(packageName);
    }
}
