package com.quamedex.messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

public class AppUtils {

    /**
     * Returns an explicit copy of the implicit service intent, or null unless exactly one service
     * resolves for it.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> info = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        // No match or several matches gives null rather than picking one.
        if (info == null || info.size() != 1) {
            return null;
        }
        ServiceInfo serviceInfo = info.get(0).serviceInfo;
        // The copy keeps action, data and extras; only the component is pinned.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(new ComponentName(serviceInfo.packageName, serviceInfo.name));
        return explicitIntent;
    }
}
