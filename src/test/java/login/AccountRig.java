package login;

import cn.mellator.user.bean.Token;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import androidx.appcompat.widget.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import account.client.AccountManagerHolder;
import app.login.LoginConfig;
import app.login.UserManager;
import app.messenger.ServiceBinder;
import app.network.NetworkClient;
import app.track.LoginTracker;
import app.util.RegionUtils;
import backend.BackendServer;
import cn.mellator.user.account.AccountService;
import cn.mellator.user.account.OsAccountService;
import com.tw.core.model.MessageService;

/**
 * Test set-up of the account stack as CarApplication does it, against the backend stand-in: the
 * URL table, the account manager's LoginClient (bound through ServiceRule to this app's account
 * service), and the head-unit core stand-in.
 */
public final class AccountRig {
    public final BackendServer server;
    public final String base;
    public final Application app = RuntimeEnvironment.getApplication();
    public final boolean overseas;
    /**
     * Null until connect assigns it.
     */
    public LoginClient client;

    public AccountRig(boolean overseas) throws IOException {
        this.overseas = overseas;
        server = new BackendServer(Path.of("stubs/backend/data.json"));
        base = "http://127.0.0.1:" + server.start(0);
        // 1 selects the overseas region and 0 the domestic one; stop puts -1 back.
        RegionUtils.region = overseas ? 1 : 0;
        UserManager.instances.clear();
        LoginClientHolder.instance = null;
        AccountManagerHolder.instance = null;
        ServiceBinder.SingletonHolder.instance = new ServiceBinder();
        MessageService.token = null;
        // Listeners of an earlier test's views would act on this test's login.
        location.UserStateTracker.Companion.get().getListeners().clear();
        // Overseas and domestic use different paths. Several URLs end in "?" so that the query can
        // be appended. For example, the domestic refresh URL is base +
        // "/account/car/refreshtoken?".
        CommonUtils.qrCodeUrl = base + (overseas ? "/account/car/qrcode" : "/account/car/getQrcode");
        // Only the overseas set has a verification-code URL and only the domestic set a statistics
        // URL; the other is null.
        CommonUtils.verificationCodeUrl = overseas ? base + "/account/car/verifycode?" : null;
        CommonUtils.refreshTokenUrl = base + (overseas ? "/account/base/refreshtoken?" : "/account/car/refreshtoken?");
        CommonUtils.loginPollingUrl = base + (overseas ? "/account/car/polling?" : "/account/car/loginPolling?");
        CommonUtils.loginUrl = base + "/account/car/login";
        CommonUtils.userInfoUrl = base + (overseas ? "/account/car/userinfo?" : "/account/user/queryUserInfo?");
        CommonUtils.logoutUrl = base + (overseas ? "/account/car/loginout?" : "/account/car/loginOut?");
        CommonUtils.loginStatisticsUrl = overseas ? null : base + "/accountStatistics/accountUserStatistics";
        // Must come after the region is set and the UserManager instances are cleared, so the
        // authenticator gets this region's fresh token store.
        NetworkClient.SingletonHolder.instance.retryHandler =
                new net.brimeza.TokenAuthenticator(UserManager.getInstance(app, RegionUtils.region), RegionUtils.region);

        String pkg = app.getPackageName();
        // The mutable package info lets the test put a signature on its own package, and for
        // overseas an extra metaData entry.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg);
        info.signatures = new Signature[]{new Signature("0102030405")};
        if (overseas) {
            info.applicationInfo.metaData.putString("cn.mellator.account.region", "overseas");
        }
        // Makes the package manager report this package as the name of the calling uid.
        shadowOf(app.getPackageManager()).setNameForUid(Binder.getCallingUid(), pkg);
        Class<?> serviceClass = overseas ? OsAccountService.class : AccountService.class;
        // An intent with this action and explicit component now binds to the binder from
        // accountBinder, with no real service start.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("cn.mellator.account.service").setComponent(new ComponentName(app, serviceClass.getName())),
                new ComponentName(app, serviceClass.getName()), accountBinder(serviceClass));
        headUnit(app);
    }

    /**
     * What a head unit gives the app: a signing certificate on its package and the head-unit core app
     * (stand-in MessageService) installed.
     */
    public static void headUnit(Application app) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102030405")};
        ComponentName core = new ComponentName("com.tw.core", MessageService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(core);
        shadowOf(app.getPackageManager()).addIntentFilterForService(core, new IntentFilter("com.tw.core.model.MessageService"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.tw.core.model.MessageService").setComponent(core), core,
                Robolectric.buildService(MessageService.class).create().get().onBind(new Intent()));
    }

    /**
     * A fresh account service's binder, as another app gets it by binding the service. Its onCreate
     * runs without idling the main looper: the app's pending SERVICE_INIT broadcast would start a bind
     * on another thread before the caller has registered this binder.
     */
    public static IBinder accountBinder(Class<?> serviceClass) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), serviceClass);
        // The raw Class cast is needed because buildService only takes a Class of a Service
        // subtype, and serviceClass is a Class<?>.
        android.app.Service service = (android.app.Service) Robolectric.buildService((Class) serviceClass, intent).get();
        service.onCreate();
        return service.onBind(intent);
    }

    /** The account manager's client, connected to the account service. */
    public LoginClient connect() throws Exception {
        // The holder's fields are filled by hand, as the app would fill them, before the
        // LoginClient is built from them.
        AccountManagerHolder holder = AccountManagerHolder.getInstance();
        holder.context = app;
        holder.overseas = overseas;
        holder.config = new LoginConfig(new LoginConfig.Builder());
        holder.deviceIdentity = new LoginTracker(app, app.getPackageName(), overseas);
        // The app key CarApplication sets (not a test key: "<" and ">" must reach the stand-in encoded).
        client = holder.client = new LoginClient(app, overseas, new ServiceRule(), holder.deviceIdentity, "<app-key>");
        client.impl.appKey = "<app-key>";
        // Starts the bind directly; the connection is only made while await idles the main looper,
        // which is why the wait follows.
        client.serviceConnector.run();
        await(() -> client.impl.service != null, "account service bound");
        return client;
    }

    /** The stand-in's token "token-0" (refresh "refresh-0", 2 h), issued at [tokenTime]. */
    public static Token token(long tokenTime) {
        Token token = new Token();
        token.token = "token-0";
        token.refreshToken = "refresh-0";
        token.tokenTime = tokenTime;
        // Lifetime in seconds: 7200 is the 2 h of the doc comment.
        token.expireTime = 7200;
        return token;
    }

    /** The stand-in's token of the given serial (a JWT for its user 10001). */
    public static String issued(int serial) {
        return backend.AccountRoutes.token("10001", serial);
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    public static void await(Callable<Boolean> condition, String what) throws Exception {
        // A real-time deadline of 20 s. Each round advances the looper clock by 100 ms and then
        // sleeps 10 ms so that background threads can make progress. The condition is checked
        // first, so a condition that already holds returns without idling.
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** One call to the stand-in, as a tester makes it (e.g. confirming a QR session). */
    public JSONObject call(String method, String pathAndQuery) throws Exception {
        // HttpURLConnection.getInputStream throws an IOException on an HTTP error status, so only
        // successful replies reach the JSON parse.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
        connection.setRequestMethod(method);
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Undoes only the region and the holder; the CommonUtils URLs and the other statics stay until
     * the next rig overwrites them.
     */
    public void stop() {
        server.stop();
        RegionUtils.region = -1;
        AccountManagerHolder.instance = null;
    }
}
