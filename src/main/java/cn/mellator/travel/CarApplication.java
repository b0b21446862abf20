/*
 * Sets up the application process in one fixed order inside onCreate: crash reporting,
 * user-property flags and screen adaptation, the background CarService, the upgrade and ad SDKs,
 * the HTTP client, and finally the account and login stack. Much of this state lives in static
 * fields of other classes, which later code in onCreate reads back, such as RegionUtils.region and
 * the endpoint URLs on CommonUtils. Several steps throw if they find themselves already
 * initialized, so onCreate must not run twice in the same process. The foreground listener is
 * registered last, so a foreground change cannot start stats uploads before setup has finished.
 */
package cn.mellator.travel;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.mellator.travel.service.CarService;
import cn.mellator.user.account.AccountService;
import cn.mellator.user.account.OsAccountService;

import com.chad.library.adapter.base.module.LoadMoreModuleConfig;
import com.quamedex.bases.ad.AdMgr;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.mars.xlog.XLogUtils;

import account.client.AccountManagerHolder;
import account.client.AuthCallbackWrapper;

import app.log.AppUtils;
import app.log.LogUtils;

import core.AppCore;
import core.LoginTask;

import crash.CrashEnvironment;
import crash.CrashRegistry;
import app.crash2.CrashStore;
import crash.FileUtil;
import crash.Logger;
import crash.SessionTracker;

import crashcontext.CrashContext;

import crashinfo.ClientInfo;

import crashmonitor.CrashMonitor;
import crashmonitor.MonitorHandler;

import crashreport.CrashModule;
import crashreport.CrashReportCore;
import crashreport.DefaultCrashListener;

import crashupload.CrashUploadTask;
import crashupload.CrashUploader;

import framework.ForegroundMonitor;

import app.http.HttpRequestManager;
import app.http.RequestOption;
import network.NetworkDispatcher;

import app.track.LoginTracker;
import app.track.TrackTask;

import java.util.LinkedList;
import java.util.List;

import login.LoginClient;
import login.LoginClientHolder;
import login.ServiceRule;

import net.AppConfig;
import net.DefaultHandler;
import app.travel.util.TokenAuthenticator;

import app.network.NetworkClient;

import app.stats.ActiveStatsUploadTask;

import text.Strings;

import upgrade.UpgradeLifecycle;
import app.upgrade.UpgradeManager;

import app.login.LoginConfig;
import app.login.UserManager;

import app.util.FileUtils;
import app.util.RegionUtils;
import app.util.ScreenAdapter;
import app.util.ScreenConfigListener;

import app.ui.CustomLoadMoreView;

public class CarApplication extends Application implements ForegroundMonitor.Listener {
    /**
     * Assigned at the start of onCreate; getAppContext returns null if it is called before that
     * point.
     */
    public static CarApplication instance;
    /**
     * Both flags stay false unless onCreate reads the string "true" (in any letter case) for the
     * matching user property; a value such as "1" still gives false.
     */
    public static boolean logEnabled = false;
    public static boolean testApiEnabled = false;

    public static Application getAppContext() {
        return instance;
    }

    /**
     * Starts a new thread on every switch to the foreground; a switch to the background does
     * nothing.
     */
    @Override
    public void onForegroundChanged(boolean foreground) {
        if (foreground) {
            new Thread(ActiveStatsUploadTask.ACTIVE_STATS_TASK).start();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Class<CrashReportCore> coreClass = CrashReportCore.class;
        CrashContext.application = this;
        DefaultCrashListener.instance();
        DefaultCrashListener defaultModule = DefaultCrashListener.sInstance;
        boolean wasEnabled = CrashReportCore.enabled;
        // Adds the default crash listener under the class lock, and the contains check keeps it
        // from being added a second time.
        synchronized (coreClass) {
            if (!CrashReportCore.modules.contains(defaultModule)) {
                CrashReportCore.modules.add(defaultModule);
            }
        }
        synchronized (coreClass) {
            // The initialized flag makes this block run at most once per process; a later call
            // only logs a warning.
            if (CrashReportCore.initialized) {
                Logger.warn("[init] initial Multi-times, ignore this.");
            } else {
                CrashReportCore.initialized = true;
                Logger.info(" crash report start initializing...");
                Logger.debug("[init] Bugly start initializing...");
                Logger.info("[init] Bugly complete version: v%s", "4.0.4");
                Context context = FileUtil.getContext(this);
                ClientInfo clientInfo = ClientInfo.getInstance(context);
                clientInfo.prepare();
                CrashEnvironment.init(context);
                List<CrashModule> storeModules = CrashReportCore.modules;
                // Each store, tracker and uploader is created lazily under its own class lock, so
                // an instance that already exists is kept and is never replaced.
                synchronized (CrashStore.class) {
                    if (CrashStore.instance == null) {
                        CrashStore.instance = new CrashStore(context, storeModules);
                    }
                }
                synchronized (SessionTracker.class) {
                    if (SessionTracker.instance == null) {
                        SessionTracker.instance = new SessionTracker(context);
                    }
                }
                List<CrashModule> uploadModules = CrashReportCore.modules;
                synchronized (CrashUploader.class) {
                    if (CrashUploader.instance == null) {
                        CrashUploader.instance = new CrashUploader(context, uploadModules);
                    }
                }
                CrashRegistry registry = CrashRegistry.getInstance(context);
                List<String> disabledSdks = clientInfo.disabledSdks;
                // When the disabled list names "bugly", reporting is turned off and nothing else
                // in this block runs: no module init, no monitor and no upload.
                if (disabledSdks != null && disabledSdks.contains("bugly")) {
                    CrashReportCore.enabled = false;
                } else {
                    clientInfo.appId = "<bugly-app-id>";
                    clientInfo.putValue("APP_ID", "<bugly-app-id>");
                    Logger.info("[param] Set APP ID:%s", "<bugly-app-id>");
                    // Only modules the registry reports as enabled are initialized, and each call
                    // has its own try, so one module that throws does not stop the rest. If
                    // logError returns false, the stack trace is printed instead.
                    for (int i = 0; i < CrashReportCore.modules.size(); i++) {
                        try {
                            if (registry.isEnabled(CrashReportCore.modules.get(i).id)) {
                                CrashReportCore.modules.get(i).init(context, false, null);
                            }
                        } catch (Throwable t) {
                            if (!Logger.logError(t)) {
                                t.printStackTrace();
                            }
                        }
                    }
                    // The started flag keeps a second monitor from being created; the debug
                    // setting is copied from ClientInfo before the handler is built.
                    if (!CrashMonitor.started) {
                        boolean debug = CrashMonitor.debug = ClientInfo.getInstance(context).isDebug;
                        CrashMonitor.handler = new MonitorHandler(context, debug);
                        CrashMonitor.started = true;
                        CrashMonitor.start(context);
                    }
                    CrashUploader uploader = CrashUploader.getInstance();
                    // A delay of 0 queues any stored reports for upload at once on the uploader's
                    // executor.
                    uploader.executor.schedule(new CrashUploadTask(uploader), 0L);
                    Logger.debug("[init] Bugly initialization finished.");
                }
            }
        }
        // Version and channel are applied only when reporting stayed enabled; the native handler
        // may be null, and in that case only the Java-side value is set.
        if (!CrashReportCore.enabled) {
            Log.w("CrashReport", "Can not set App version because bugly is disable.");
        } else {
            ClientInfo.getInstance(this).appVersion = "V3.8.10.250722";
            NativeCrashHandler handler = NativeCrashHandler.getInstance();
            if (handler != null) {
                handler.setNativeAppVersion("V3.8.10.250722");
            }
        }
        if (!CrashReportCore.enabled) {
            Log.w("CrashReport", "Can not set App channel because Bugly is disable.");
        } else {
            ClientInfo.getInstance(this).appChannel = "SampleVendor";
            NativeCrashHandler handler = NativeCrashHandler.getInstance();
            if (handler != null) {
                handler.setNativeAppChannel("SampleVendor");
            }
        }
        CrashContext.setConfig(AppConfig.getDefault());
        // A missing property falls back to the default "false".
        logEnabled = Boolean.parseBoolean(FileUtils.readUserProperty("LOG", "false"));
        testApiEnabled = Boolean.parseBoolean(FileUtils.readUserProperty("TEST_API", "false"));
        XLogUtils.Companion.init(this);
        registerComponentCallbacks(new ScreenConfigListener(ScreenAdapter.getInstance(), this));
        ScreenAdapter.getInstance().initScreen(this);

        // 启动Service
        Intent intent = new Intent(this, CarService.class);
        // From Android 8.0 on, a service started while the app may be in the background has to go
        // through startForegroundService, and that service must then call startForeground
        // promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        // 初始化更新SDK
        UpgradeManager upgradeManager = UpgradeManager.getInstance();
        // A second run of onCreate finds application already set and throws here, before any
        // further setup takes place.
        if (upgradeManager.application != null) {
            throw new IllegalStateException("Initialize only once!");
        }
        upgradeManager.application = (Application) getApplicationContext();
        upgradeManager.hostApplication = (Application) getApplicationContext();
        upgradeManager.application.registerActivityLifecycleCallbacks(new UpgradeLifecycle(upgradeManager));

        // 初始化广告SDK
        if (AdMgr.context != null) {
            throw new IllegalStateException("Please do not re-initialize.");
        }
        AdMgr.context = this;
        Application previousApp = AppUtils.application;
        AppUtils.application = (Application) getApplicationContext();
        registerActivityLifecycleCallbacks(AdMgr.lifecycleCallbacks);

        // Every request sent through the shared HttpRequestManager carries the header Origin-Flag:
        // car, and its responses pass through a TokenAuthenticator bound to the UserManager
        // created with the argument 0.
        RequestOption requestOption = RequestOption.createDefault();
        requestOption.addHeader("Origin-Flag", "car");
        NetworkDispatcher httpClientBuilder = new NetworkDispatcher(this);
        UserManager userManager = UserManager.getInstance(this, 0);
        httpClientBuilder.responseInterceptor = new TokenAuthenticator(userManager);
        HttpRequestManager requestManager = HttpRequestManager.SingletonHolder.instance;
        requestManager.option = requestOption;
        requestManager.executor = httpClientBuilder;

        AppCore appCore = AppCore.Companion.getInstance();
        Application app = instance;
        LoginConfig.Builder builder = new LoginConfig.Builder();
        builder.domainName = "https://api.example/app/api";
        if (builder.fixedKeys == null) {
            builder.fixedKeys = new LinkedList<>();
        }
        // Listing "LOG" as a fixed key makes the check further down skip the LOG user property for
        // LogUtils.enabled, while DOMAIN_NAME and OS_DOMAIN_NAME can still be overridden.
        builder.fixedKeys.add("LOG");
        builder.loginMode = 0;
        builder.handler = DefaultHandler.INSTANCE;
        builder.clientCode = "ZHTY002";
        LoginConfig loginConfig = new LoginConfig(builder);
        String appKey;
        // The app key depends on the TEST_API flag read earlier in onCreate, so that flag must be
        // set before this point.
        if (testApiEnabled) {
            appKey = "<test-app-key>";
        } else {
            appKey = "<app-key>";
        }
        AccountManagerHolder accountManager = appCore.accountManager;
        LoginTask loginTask = new LoginTask(appCore);
        // The login task runs right away only if the account manager is already initialized; it is
        // also handed to the auth callback further down.
        if (accountManager.initialized) {
            loginTask.execute();
        }
        int loginMode = loginConfig.loginMode;
        // A loginMode of 1 maps to region 1, while 0 or any other non-negative value maps to
        // region 0, and a negative value leaves the region unchanged. With the loginMode of 0 set
        // above, region becomes 0.
        if (loginMode >= 0) {
            RegionUtils.region = loginMode == 1 ? 1 : 0;
        }
        accountManager.context = app;
        app.registerComponentCallbacks(new ScreenConfigListener(ScreenAdapter.getInstance(), app));
        ScreenAdapter.getInstance().initScreen(app);
        // The overseas result is computed once and reused for the tracker, the endpoint choice,
        // the login client and accountManager.overseas.
        boolean overseas = RegionUtils.isOverseas(app);
        accountManager.deviceIdentity = null;
        String packageName = app.getPackageName();
        accountManager.deviceIdentity = new LoginTracker(app, packageName, overseas);
        String domainName = accountManager.domainName = loginConfig.domainName;
        // The overseas domain is cleared first, so it is null unless the OS_DOMAIN_NAME user
        // property supplies a value below.
        accountManager.osDomainName = null;
        if (domainName == null) {
            throw new IllegalArgumentException("domainName must have");
        }
        // Keys listed in the config are not overridden by user properties
        List<String> fixedKeys = loginConfig.fixedKeys;
        if (fixedKeys == null || !fixedKeys.contains("LOG")) {
            LogUtils.enabled = Boolean.parseBoolean(FileUtils.readUserProperty("LOG", "false"));
        }
        if (fixedKeys == null || !fixedKeys.contains("DOMAIN_NAME")) {
            // Passing the current value as the default keeps the configured domain when the
            // property is absent.
            accountManager.domainName = FileUtils.readUserProperty("DOMAIN_NAME", accountManager.domainName);
        }
        if (fixedKeys == null || !fixedKeys.contains("OS_DOMAIN_NAME")) {
            accountManager.osDomainName = FileUtils.readUserProperty("OS_DOMAIN_NAME", accountManager.osDomainName);
        }
        ComponentName disabledService;
        ComponentName enabledService;
        if (RegionUtils.isOverseas(app)) {
            disabledService = new ComponentName(app, AccountService.class);
            enabledService = new ComponentName(app, OsAccountService.class);
        } else {
            disabledService = new ComponentName(app, OsAccountService.class);
            enabledService = new ComponentName(app, AccountService.class);
        }
        LogUtils.debug("AccountManager", "disableTargetService %s", disabledService);
        LogUtils.debug("AccountManager", "enableTargetService %s", enabledService);
        // In PackageManager terms, 2 is COMPONENT_ENABLED_STATE_DISABLED, 1 is
        // COMPONENT_ENABLED_STATE_ENABLED, and flag 1 is DONT_KILL_APP, so exactly one of the two
        // account services stays active and the process is not killed.
        app.getPackageManager().setComponentEnabledSetting(disabledService, 2, 1);
        app.getPackageManager().setComponentEnabledSetting(enabledService, 1, 1);
        LoginClientHolder clientHolder = LoginClientHolder.getInstance(accountManager.context);
        LogUtils.debug("ServiceInitBroadcast", "broadcastServiceInit");
        // The broadcast carries this app's package name as the packageName extra.
        Intent initIntent = new Intent("cn.mellator.account.SERVICE_INIT");
        initIntent.putExtra("packageName", clientHolder.context.getPackageName());
        clientHolder.context.sendBroadcast(initIntent);
        int region = RegionUtils.region;
        // Region is -1 only if the loginMode step above did not assign it; with loginMode 0 it is
        // already 0 at this point.
        if (region == -1) {
            throw new IllegalArgumentException("region must init first");
        }
        UserManager regionUserManager = UserManager.getInstance(app, region);
        NetworkClient apiClient = NetworkClient.SingletonHolder.instance;
        int currentRegion = RegionUtils.region;
        if (currentRegion == -1) {
            throw new IllegalArgumentException("region must init first");
        }
        // The NetworkClient retries through an authenticator tied to the region's UserManager,
        // while HttpRequestManager uses the one set up earlier.
        apiClient.retryHandler = new net.brimeza.TokenAuthenticator(regionUserManager, currentRegion);
        accountManager.overseas = overseas;
        String baseUrl;
        int useOsApi;
        // Overseas builds take the OS domain, which is null unless OS_DOMAIN_NAME was set, so that
        // path needs the property to pass the empty check. Domestic builds take domainName, which
        // after the override step is the configured value or the DOMAIN_NAME property.
        if (overseas) {
            baseUrl = accountManager.osDomainName;
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException("domainName must have");
            }
            useOsApi = 1;
        } else {
            baseUrl = accountManager.domainName;
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException("domainName must have");
            }
            useOsApi = 0;
        }
        // useOsApi picks one of two path sets for each endpoint. loginStatisticsUrl is null on the
        // overseas set and verificationCodeUrl is null on the domestic one, while loginUrl gets
        // the same path either way.
        androidx.appcompat.widget.CommonUtils.qrCodeUrl = useOsApi != 0 ? Strings.concat(baseUrl, "/account/car/qrcode")
                : Strings.concat(baseUrl, "/account/car/getQrcode");
        androidx.appcompat.widget.CommonUtils.refreshTokenUrl = useOsApi != 0 ? Strings.concat(baseUrl, "/account/base/refreshtoken?")
                : Strings.concat(baseUrl, "/account/car/refreshtoken?");
        androidx.appcompat.widget.CommonUtils.loginPollingUrl = useOsApi != 0 ? Strings.concat(baseUrl, "/account/car/polling?")
                : Strings.concat(baseUrl, "/account/car/loginPolling?");
        androidx.appcompat.widget.CommonUtils.userInfoUrl = useOsApi != 0 ? Strings.concat(baseUrl, "/account/car/userinfo?")
                : Strings.concat(baseUrl, "/account/user/queryUserInfo?");
        androidx.appcompat.widget.CommonUtils.logoutUrl = useOsApi != 0 ? Strings.concat(baseUrl, "/account/car/loginout?")
                : Strings.concat(baseUrl, "/account/car/loginOut?");
        androidx.appcompat.widget.CommonUtils.loginStatisticsUrl = useOsApi != 0 ? null
                : Strings.concat(baseUrl, "/accountStatistics/accountUserStatistics");
        androidx.appcompat.widget.CommonUtils.verificationCodeUrl = useOsApi != 0 ? Strings.concat(baseUrl, "/account/car/verifycode?") : null;
        androidx.appcompat.widget.CommonUtils.loginUrl = useOsApi != 0 ? Strings.concat(baseUrl, "/account/car/login")
                : Strings.concat(baseUrl, "/account/car/login");
        Log.i("AccountManager",
                "LOG " + LogUtils.enabled + " DOMAIN " + accountManager.domainName + " OS_DOMAIN "
                        + accountManager.osDomainName);
        // The login client is created only when none exists yet, but the app key and callback
        // below are written on every run, so they always match this configuration.
        if (accountManager.client == null) {
            ServiceRule loginState = new ServiceRule();
            TrackTask deviceIdentity = accountManager.deviceIdentity;
            accountManager.client = new LoginClient(app, overseas, loginState, deviceIdentity, appKey);
        }
        accountManager.config = loginConfig;
        LoginClient loginClient = accountManager.client;
        AuthCallbackWrapper callback = new AuthCallbackWrapper(accountManager, loginTask);
        loginClient.impl.appKey = appKey;
        loginClient.adCallback = callback;

        // Every load-more list that uses the default view gets CustomLoadMoreView from here on.
        LoadMoreModuleConfig.setDefLoadMoreView(new CustomLoadMoreView());
        ForegroundMonitor.getInstance().register(this);
    }
}
