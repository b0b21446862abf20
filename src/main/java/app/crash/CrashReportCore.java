/*
 * Builds the crash reporting pieces in dependency order: the app context and the strategy and
 * upload managers first, then the crash store, device info, the event reporter, and the native
 * crash and ANR handlers, all of which share that one store. The native handler and ANR monitor
 * are process-wide singletons, so a second core reuses whichever instances were created first,
 * along with their original listener and store.
 */
package app.crash;

import android.content.Context;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import app.anr.AnrMonitor;
import app.crash2.CrashListener;
import app.crash2.DbManager;
import app.crash2.FileUtil;
import app.crash2.InitCallback;
import app.crash2.UploadManager;
import app.info.DeviceInfo;
import app.module.CrashModule;
import app.strategy.StrategyManager;

public final class CrashReportCore {
    public static CrashReportCore sInstance;
    public final AnrMonitor anrMonitor;
    public final NativeCrashHandler nativeHandler;
    public final Context context;
    public final CrashEventReporter crashReporter;
    public final CrashStore crashStore;
    public StrategyManager strategyManager;
    public int featureFlags;

    public static int sSdkId = 0;

    public CrashReportCore(int sdkName, Context context, CrashListener bugly, boolean ndk, CrashModule.Callback callback,  InitCallback ict, String process) {
        super();
        // 31 sets the low five bits, so isFeatureEnabled, which tests bit 16, starts out true.
        this.featureFlags = 31;
        CrashReportCore.sSdkId = sdkName;
        this.context = FileUtil.getAppContext(context);
        this.strategyManager = StrategyManager.getInstance();
        UploadManager uploadManager = UploadManager.getInstance();
        DbManager.getInstance();
        this.crashStore = new CrashStore(sdkName, this.context, uploadManager, this.strategyManager, callback, null);
        DeviceInfo deviceInfo = DeviceInfo.init(this.context);
        this.crashReporter = new CrashEventReporter(this.context, this.crashStore, this.strategyManager, deviceInfo);
        NativeCrashHandler nativeCrashHandler;
        // Locking on the handler class keeps two cores constructed at once here from both creating
        // the shared native handler.
        synchronized (NativeCrashHandler.class) {
            if (NativeCrashHandler.k == null) {
                NativeCrashHandler.k = new NativeCrashHandler(this.context, deviceInfo, this.crashStore, bugly, ndk, null);
            }
            nativeCrashHandler = NativeCrashHandler.k;
        }
        this.nativeHandler = nativeCrashHandler;
        // Links device info back to whichever native handler is now in use.
        deviceInfo.nativeCrashHandler = this.nativeHandler;

        if (AnrMonitor.instance == null) {
            AnrMonitor.instance = new AnrMonitor(this.context, deviceInfo, bugly, this.crashStore);
        }

        this.anrMonitor = AnrMonitor.instance;
    }

    public static synchronized CrashReportCore getInstance() {
        return CrashReportCore.sInstance;
    }

    public final boolean isFeatureEnabled() {
        return (this.featureFlags & 16) > 0;
    }

}
