package app.travel.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.log.AppUtils;

/**
 * Opens launcher:// pages of the head unit's launcher through an ACTION_VIEW intent.
 */
public class LauncherRouter {
    private static final LauncherRouter INSTANCE = new LauncherRouter();

    public static LauncherRouter get() {
        return INSTANCE;
    }

    /**
     * Returns false when no activity handles the uri.
     */
    public boolean open(String uri) {
        // An application context, hence NEW_TASK below.
        Context context = AppUtils.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first so that a missing handler returns false without an exception.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
