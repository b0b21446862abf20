package crashinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a crash-report SDK's client info (not served under this name): the app's id, version,
 * channel and extra values written into each crash record.
 */
public final class ClientInfo {
    private static ClientInfo instance;

    private final Context context;
    public final Map<String, String> values = new LinkedHashMap<>();
    public List<String> disabledSdks;
    public String appId;
    public String appVersion;
    public String appChannel;
    public boolean isDebug;

    private ClientInfo(Context context) {
        this.context = context;
    }

    public static synchronized ClientInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ClientInfo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Reads the package's version name and debuggable flag. */
    public void prepare() {
        ApplicationInfo info = context.getApplicationInfo();
        isDebug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
        }
    }

    public void putValue(String key, String value) {
        synchronized (values) {
            values.put(key, value);
        }
    }
}
