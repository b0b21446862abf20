package com.quamedex.bases.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Starts the targets of ad clicks; each returns false for an empty target or when nothing could be
 * started.
 */
class AdvUtils {

    /**
     * The target is a URI to view, or else an intent action.
     */
    static boolean startActionView(Context context, String uriOrAction) {
        if (TextUtils.isEmpty(uriOrAction)) {
            return false;
        }
        try {
            // Any target containing a colon is treated as a URI to view, anything else as an
            // intent action.
            Intent intent = uriOrAction.contains(":")
                    ? new Intent(Intent.ACTION_VIEW, Uri.parse(uriOrAction))
                    : new Intent(uriOrAction);
            // NEW_TASK is needed because the context may be a non-activity one.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            // This includes finding no activity to handle the intent, which is reported as false.
            e.printStackTrace();
            return false;
        }
    }

    static boolean startAppByPackage(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            // Null when the package is not installed or has no launch activity.
            if (intent == null) {
                return false;
            }
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
