/*
 * Implements the account-manager binder interface: each incoming call builds a request for the
 * login server, hands it to the shared NetworkClient and answers through a local stub that wraps
 * the caller's callback. Those wrapper stubs write results into cache (cast to UserManager) before
 * forwarding them, then broadcast login, logout, user and token events to every LoginListener
 * registered through addLoginResponse. Caller identity comes from Binder.getCallingUid: for app
 * uids the package name passed in is replaced by the one the package manager reports, and that
 * package's signature is sent with the request. The device id cid is read from DeviceIdCache and
 * created and stored there on first use, so every later request reuses the same value. login,
 * logout and refreshToken need a saved token; without one they report "token is empty" through the
 * wrapper stub and make no network call.
 */
package app.login;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

import com.quamedex.bases.system.SystemEnv;
import com.quamedex.bases.system.SystemProperties;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import account.LoginListener;
import account.client.AccountManagerService;
import androidx.appcompat.widget.CommonUtils;
import app.binding.DeviceIdUtil;
import app.http.RequestOption;
import app.log.LogUtils;
import app.network.NetworkClient;
import app.network.Request;
import app.network.RequestBuilder;
import app.util.AppUtils;
import app.travel.util.SimCardUtil;
import app.shared.DeviceIdCache;
import response.LoginQrCodeResponse;
import response.LoginResponse;
import response.LogoutResponse;
import response.TokenRefreshResponse;
import response.VerificationCodeResponse;
import sim.info.SimInfo;
import text.Strings;

/**
 * 获取登录账号信息
 */
public class AccountBinder extends AccountManagerService.IAccountManagerStub {
    /**
     * Store read by getCacheToken and getCacheUser and written by the wrapper stubs; every use
     * casts it to UserManager, so it must be one.
     */
    public BindRuleBase cache;
    /**
     * Cast to LoginService wherever it is used; its context, sandbox flag and userManager drive
     * request building, and it is handed to each response callback.
     */
    public LoginApi service;

    /**
     * Only stores both collaborators; no request or registration happens until a binder method
     * runs.
     */
    public AccountBinder(BindRuleBase cache, LoginApi service) {
        this.cache = cache;
        this.service = service;
    }

    /**
     * Posts the email and verification code to the login URL as a signed JSON body. On a token
     * result the token is saved to cache, then the caller is told, then all listeners get
     * onLoginSuccess. If no package name is known after the uid check, nothing is sent and the
     * callback is never called.
     */
    @Override
    public void loginWithEmail(String email, String verifyCode, String appKey, String packageName, final LoginResponse callback) {
        // Wrapper stub handed to AccountLoginCallback; only token and error events are acted on,
        // while user info and messages are dropped.
        LoginResponse.Stub loginCallback = new LoginResponse.Stub() {
            @Override
            public void onTokenReceived(Token token) throws RemoteException {
                ((UserManager) cache).saveToken(token);
                // callback may be null; the token is still saved and broadcast.
                if (callback != null) {
                    callback.onTokenReceived(token);
                }
                // Listeners hear of the login only after the token reached cache and the direct
                // caller was told.
                dispatchLogin(AccountBinder.this, token);
            }

            @Override
            public void onError(String message) throws RemoteException {
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onUserInfo(UserBean userBean) {

            }

            @Override
            public void onMessage(String s) {

            }
        };
        // impl.context supplies the package manager and the signature lookup used below.
        LoginService impl = (LoginService) service;
        LogUtils.debug("LoginService", "getAccountLoginResult %s %s", email, verifyCode);
        // Uid of the process that made this binder call, read inside the call so it names the
        // remote caller.
        int callingUid = Binder.getCallingUid();
        LogUtils.debug("LoginService", "calling uid %s", callingUid);
        // Calls from apps (uid >= 10000) are identified by the caller's own package
        if (callingUid >= 10000) {
            packageName = impl.context.getPackageManager().getNameForUid(callingUid);
        }
        // For callers below uid 10000 the supplied packageName is used as given; an empty one ends
        // the call without any request or callback.
        if (!TextUtils.isEmpty(packageName)) {
            // Signature string of the identified package, sent as appSign together with appKey and
            // packageName.
            String sha1 = AppUtils.getAppSignature(impl.context, packageName);
            LogUtils.debug("LoginService", "packageName %s\n sha1 %s\n appKey %s\n", packageName, sha1, appKey);
            HashMap<String, Object> params = new HashMap<>();
            params.put("email", email);
            params.put("verifyCode", verifyCode);
            // cid is cached in DeviceIdCache; the first call generates it with DeviceIdUtil and
            // stores it, and every later call in this class reuses the stored value.
            String cid = DeviceIdCache.INSTANCE.getValue();
            if (cid == null) {
                cid = DeviceIdUtil.getUniqueId();
                LogUtils.debug("Device", Strings.concat("uniqueId=", cid));
                DeviceIdCache.INSTANCE.setValue(cid);
            }
            params.put("cid", cid);
            params.put("appKey", appKey);
            params.put("appSign", sha1);
            params.put("packageName", packageName);
            params.put("supdCode", SystemEnv.isTopWaySystem() ? "TOPWAY" : "other");
            params.put("plat", Build.MODEL);
            LogUtils.debug("LoginService", "login param %s", new JSONObject(params));
            // Method, body and callback are written straight onto builder.request, so that field
            // must hold a Request for DefaultRequestBuilder.
            RequestBuilder builder = new Request.DefaultRequestBuilder();
            ((Request) builder.request).method = "POST";
            builder.setUrl(CommonUtils.loginUrl);
            JSONObject body = new JSONObject(params);
            ((Request) builder.request).body = body;
            // Signing is turned on for the email login, QR code and verification code requests;
            // the polling, user info, logout and refresh requests are sent without it.
            builder.setSign(true);
            // The server reply goes to AccountLoginCallback, which is given impl and the wrapper
            // stub rather than the caller's callback.
            AccountLoginCallback listener = new AccountLoginCallback(impl, loginCallback);
            ((Request) builder.request).callback = listener;
            Request request = builder.getRequest();
            // Results reach the caller only through the wrapper stub held by the listener.
            NetworkClient.SingletonHolder.instance.submitRequest(request);
        }
    }

    /**
     * Pushes a token and a user, both given as JSON strings, into LoginService.syncToken; an empty
     * string becomes null for that part, so either may be synced alone. A parse error in either
     * string is printed and syncToken is never reached, so neither part is written.
     */
    @Override
    public void syncData(String token, String userStr) {
        try {
            Token t = null;
            if (!TextUtils.isEmpty(token)) {
                t = Token.fromJson(new JSONObject(token));
            }
            UserBean userBean = null;
            if (!TextUtils.isEmpty(userStr)) {
                userBean = UserBean.fromJson(new JSONObject(userStr));
            }
            ((LoginService) service).syncToken(userBean, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the polling URL whether tokenCode has produced a login; a token result is saved,
     * forwarded and broadcast exactly as in loginWithEmail. Unlike the email login it sends no
     * cid, package or signature and is not signed.
     */
    @Override
    public void requestAuth(String tokenCode, final LoginResponse callback) {
        LoginResponse.Stub resultCallback = new LoginResponse.Stub() {
            @Override
            public void onTokenReceived(Token token) throws RemoteException {
                ((UserManager) cache).saveToken(token);
                if (callback != null) {
                    callback.onTokenReceived(token);
                }
                dispatchLogin(AccountBinder.this, token);
            }

            @Override
            public void onError(String message) throws RemoteException {
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onUserInfo(UserBean userBean) {

            }

            @Override
            public void onMessage(String s) {

            }
        };
        LoginService impl = (LoginService) service;
        LogUtils.debug("LoginService", "tryRequestLoginResult %s", tokenCode);
        // code= is appended directly to CommonUtils.loginPollingUrl, so the query separator has to
        // be part of that constant; with a base ending in "?" and tokenCode abc the URL ends in
        // "?code=abc".
        StringBuilder url = new StringBuilder(CommonUtils.loginPollingUrl).append("code=").append(tokenCode);
        RequestBuilder builder = new Request.DefaultRequestBuilder();
        ((Request) builder.request).method = "GET";
        builder.setUrl(url.toString());
        // LoginResultCallback reports into the wrapper stub, which does the saving and
        // broadcasting.
        LoginResultCallback listener = new LoginResultCallback(impl, resultCallback);
        ((Request) builder.request).callback = listener;
        Request request = builder.getRequest();
        NetworkClient.SingletonHolder.instance.submitRequest(request);
    }

    /**
     * Registers a listener for the broadcasts in this class; null is ignored. RemoteCallbackList
     * keys entries by the listener's binder, so registering the same listener twice still delivers
     * each event once, and a listener whose process dies is dropped.
     */
    @Override
    public void addLoginResponse(LoginListener response) {
        if (response != null) {
            LogUtils.debug("AccountBinder", "register response %s", response);
            callbacks.register(response);
        }
        LogUtils.debug("AccountBinder", "addLoginResponse mResponses %s", callbacks.getRegisteredCallbackCount());
    }

    /**
     * Shared by every broadcast here; each beginBroadcast is paired with finishBroadcast, and
     * beginBroadcast throws IllegalStateException while another broadcast on this list is still
     * open.
     */
    public final RemoteCallbackList<LoginListener> callbacks = new RemoteCallbackList<>();

    /**
     * Requests a login QR code: identifies the caller, gathers active SIM cards, screen size and
     * system version, and posts them with cid and app credentials to the QR URL. A null response
     * or an unknown package only logs an error and sends nothing. The result goes to
     * QrCodeCallback with the caller's response itself, so nothing is cached or broadcast here.
     */
    @Override
    public void requestLoginQrCode(int sdkType, String key, String packageName, LoginQrCodeResponse response) {
        LogUtils.debug("AccountBinder", "getLoginQRCode %s", sdkType);
        LoginService impl = (LoginService) service;
        if (response == null) {
            LogUtils.error("LoginService", "response is null");
        } else {
            int callingUid = Binder.getCallingUid();
            LogUtils.debug("LoginService", "calling uid %s", callingUid);
            String nameForUid;
            // Calls from apps (uid >= 10000) are identified by the caller's own package
            if (callingUid >= 10000) {
                nameForUid = impl.context.getPackageManager().getNameForUid(callingUid);
            } else {
                nameForUid = packageName;
            }
            if (!TextUtils.isEmpty(nameForUid)) {
                String sha1 = AppUtils.getAppSignature(impl.context, nameForUid);
                LogUtils.debug("LoginService", "packageName %s\n sha1 %s\n appKey %s\n", nameForUid, sha1, key);
                Context context = impl.context;
                ArrayList<SimInfo> simInfos = null;
                // SIM data is gathered only on API 22 and above; on older versions simInfos stays
                // null and cardList is left out of the request.
                if (Build.VERSION.SDK_INT >= 22) {
                    // Active SIM cards are read through SubscriptionManager by reflection
                    try {
                        Class<?> managerClass = Class.forName("android.telephony.SubscriptionManager");
                        Method fromMethod = managerClass.getDeclaredMethod("from", Context.class);
                        fromMethod.setAccessible(true);
                        // from is static, so invoke gets null as the receiver; the returned
                        // manager is what getActiveSubscriptionInfoList runs on.
                        Object manager = fromMethod.invoke(null, context);
                        Method listMethod = managerClass.getDeclaredMethod("getActiveSubscriptionInfoList");
                        listMethod.setAccessible(true);
                        // A null list leaves simInfos null, which drops cardList from the request
                        // just as a reflection failure would.
                        List<?> subscriptionInfoList = (List<?>) listMethod.invoke(manager);
                        LogUtils.debug("SimCardUtil", "mSubscriptionInfoList size %s", subscriptionInfoList);
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        if (subscriptionInfoList != null) {
                            simInfos = new ArrayList<>();
                            // Each subscription becomes one SimInfo; a reflection failure inside
                            // the loop jumps to the catch, and simInfos keeps the cards read
                            // before it.
                            for (int index = 0; index < subscriptionInfoList.size(); index++) {
                                Object info = subscriptionInfoList.get(index);
                                Method slotMethod = info.getClass().getDeclaredMethod("getSimSlotIndex");
                                slotMethod.setAccessible(true);
                                int slotIndex = (Integer) slotMethod.invoke(info);
                                Method iccIdMethod = info.getClass().getDeclaredMethod("getIccId");
                                iccIdMethod.setAccessible(true);
                                String iccId = (String) iccIdMethod.invoke(info);
                                Method subIdMethod = info.getClass().getDeclaredMethod("getSubscriptionId");
                                subIdMethod.setAccessible(true);
                                int subscriptionId = (Integer) subIdMethod.invoke(info);
                                // isDefault compares this card's subscription id with
                                // SimCardUtil.getDefaultSubId, which is looked up again for every
                                // card.
                                boolean isDefault = subscriptionId == SimCardUtil.getDefaultSubId(context).intValue();
                                boolean ready;
                                // From API 26 readiness comes from getSimState for the slot index,
                                // and on older versions from isSimStandby on the same index; both
                                // are found by reflection, so a missing method throws into the
                                // catch.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    Method stateMethod = TelephonyManager.class.getMethod("getSimState", int.class);
                                    stateMethod.setAccessible(true);
                                    ready = ((Integer) stateMethod.invoke(telephonyManager,
                                            Integer.valueOf(slotIndex))).intValue() == 5;
                                } else {
                                    Method standbyMethod = TelephonyManager.class.getMethod("isSimStandby", int.class);
                                    standbyMethod.setAccessible(true);
                                    ready = (Boolean) standbyMethod.invoke(telephonyManager, slotIndex);
                                }
                                // isOpen and subscriptionId are stored on the SimInfo, but only
                                // iccId, slot index and the default flag go into the request
                                // below.
                                SimInfo simInfo = new SimInfo(iccId, slotIndex, isDefault);
                                simInfo.isOpen = ready;
                                simInfo.subscriptionId = subscriptionId;
                                simInfos.add(simInfo);
                            }
                        }
                        LogUtils.debug("SimCardUtil", "querySimInfo: %s", simInfos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                JSONArray cardList;
                if (simInfos != null) {
                    // Each card becomes an object with iccid, cardSlot and use, where use is 0 for
                    // the default card and 1 otherwise; two cards with the second one default give
                    // use values 1 then 0.
                    cardList = new JSONArray();
                    for (SimInfo simInfo : simInfos) {
                        JSONObject object;
                        try {
                            object = new JSONObject();
                            object.put("iccid", simInfo.iccId);
                            object.put("cardSlot", simInfo.simSlotIndex);
                            object.put("use", simInfo.isSimDefaultData ? 0 : 1);
                        } catch (JSONException e) {
                            LogUtils.errorWithThrowable("SimInfo", e, "transformJson");
                            object = null;
                        }
                        cardList.put(object);
                    }
                } else {
                    cardList = null;
                }
                // type is left out in sandbox mode, sysVersion when the property lookup returns
                // null, and cardList when no SIM data was read; the other fields are always sent.
                HashMap<String, Object> params = new HashMap<>();
                String cid = DeviceIdCache.INSTANCE.getValue();
                if (cid == null) {
                    cid = DeviceIdUtil.getUniqueId();
                    LogUtils.debug("Device", Strings.concat("uniqueId=", cid));
                    DeviceIdCache.INSTANCE.setValue(cid);
                }
                params.put("cid", cid);
                if (!impl.sandbox) {
                    params.put("type", sdkType);
                }
                params.put("appKey", key);
                params.put("appSign", sha1);
                params.put("packageName", nameForUid);
                params.put("supdCode", SystemEnv.isTopWaySystem() ? "TOPWAY" : "other");
                params.put("plat", Build.MODEL);
                // resolution is width x height of the default display, for example 1280x720; a
                // missing WindowManager leaves -1 for that side, as in -1x720.
                StringBuilder resolution = new StringBuilder();
                WindowManager windowManager = (WindowManager) impl.context.getApplicationContext().getSystemService("window");
                int heightPixels = -1;
                int widthPixels;
                if (windowManager != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    widthPixels = metrics.widthPixels;
                } else {
                    widthPixels = -1;
                }
                // widthPart is the same builder as resolution, so appending the height below
                // completes that one string.
                StringBuilder widthPart = resolution.append(widthPixels).append("x");
                WindowManager windowManager1 = (WindowManager) impl.context.getApplicationContext().getSystemService("window");
                if (windowManager1 != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager1.getDefaultDisplay().getMetrics(metrics);
                    heightPixels = metrics.heightPixels;
                }
                params.put("resolution", widthPart.append(heightPixels).toString());
                // Reads the system property ro.tw.version, falling back to "unKnow" when it is not
                // set.
                String sysVersion = SystemProperties.get("ro.tw.version", "unKnow");
                if (sysVersion != null) {
                    params.put("sysVersion", sysVersion);
                }
                if (cardList != null) {
                    params.put("cardList", cardList);
                }
                LogUtils.debug("LoginService", "getLoginQrCode url %s %s", CommonUtils.qrCodeUrl,
                        new JSONObject(params));
                RequestBuilder builder = new Request.DefaultRequestBuilder();
                ((Request) builder.request).method = "POST";
                builder.setUrl(CommonUtils.qrCodeUrl);
                JSONObject body = new JSONObject(params);
                ((Request) builder.request).body = body;
                builder.setSign(true);
                // QrCodeCallback gets the caller's response directly, with no wrapper stub in
                // between.
                QrCodeCallback listener = new QrCodeCallback(impl, response);
                ((Request) builder.request).callback = listener;
                Request request = builder.getRequest();
                NetworkClient.SingletonHolder.instance.submitRequest(request);
            } else {
                LogUtils.error("LoginService", "Cant not find package name by %s", callingUid);
            }
        }
    }

    @Override
    public void updateAuthInfo(String appid, String authInfo) {
        LogUtils.debug("AccountBinder", "updateAuthInfo %s", appid);
    }

    /**
     * Reads the token from cache without any request; logout success and the CD004028 error during
     * logout or refresh clear it.
     */
    @Override
    public Token getCacheToken() {
        LogUtils.debug("AccountBinder", "getCacheToken");
        return ((UserManager) cache).getToken();
    }

    @Override
    public void requestVerificationCode(String email, VerificationCodeResponse verificationCodeResponse) {
        LoginService impl = (LoginService) service;
        LogUtils.debug("LoginService", "getVerificationCode %s", email);
        RequestBuilder builder = new Request.DefaultRequestBuilder();
        ((Request) builder.request).method = "GET";
        builder.setUrl(CommonUtils.verificationCodeUrl + "email=" + Uri.encode(email));
        builder.setSign(true);
        VerificationCodeCallback listener = new VerificationCodeCallback(impl, verificationCodeResponse);
        ((Request) builder.request).callback = listener;
        Request request = builder.getRequest();
        NetworkClient.SingletonHolder.instance.submitRequest(request);
    }

    /**
     * Fetches user info with the saved token. In sandbox mode the URL carries only cid and the
     * token goes in a D-T-F header; otherwise the URL carries app credentials, cid and token, and
     * the token also goes in an Authorization header. The wrapper stub saves a parsed user,
     * forwards to callback and broadcasts to listeners.
     */
    @Override
    public void login(String appKey, String packageName, final LoginResponse callback) {
        LogUtils.debug("AccountBinder", "getLoginUserInfo %s", callback);
        // Token events are ignored here; onUserInfo and onMessage each broadcast their own
        // listener event.
        LoginResponse.Stub userInfoCallback = new LoginResponse.Stub() {
            @Override
            public void onTokenReceived(Token token) {

            }

            @Override
            public void onUserInfo(UserBean userBean) throws RemoteException {
                if (callback != null) {
                    callback.onUserInfo(userBean);
                }
                // Each listener call is guarded, so one failing listener doesn't stop the rest,
                // and finishBroadcast runs after the loop.
                int size = callbacks.beginBroadcast();
                LogUtils.debug("AccountBinder", "onGetUserInfo 分发数 %s", size);
                for (int i = 0; i < size; i++) {
                    try {
                        callbacks.getBroadcastItem(i).onGetUser(userBean);
                    } catch (Exception e) {
                        LogUtils.errorWithThrowable("AccountBinder", e, "onGetUser");
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void onMessage(String user) throws RemoteException {
                // User JSON that fails to parse is logged and the whole message dropped: no save,
                // no forward and no broadcast.
                UserBean userBean = null;
                try {
                    userBean = UserBean.fromJson(new JSONObject(user));
                } catch (JSONException e) {
                    LogUtils.errorWithThrowable("AccountBinder", e, "onGetUserJson");
                }
                if (userBean != null) {
                    ((UserManager) cache).saveUser(userBean);
                    if (callback != null) {
                        callback.onMessage(user);
                    }
                    int size = callbacks.beginBroadcast();
                    LogUtils.debug("AccountBinder", "onGetUserJson 分发数 %s", size);
                    for (int i = 0; i < size; i++) {
                        try {
                            callbacks.getBroadcastItem(i).onGetUserJson(user);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    callbacks.finishBroadcast();
                }
            }

            @Override
            public void onError(String message) throws RemoteException {
                if (callback != null) {
                    callback.onError(message);
                }
                // The message is passed to callback first; either of these two server codes then
                // sends onLoginOut to all listeners, while cache is left as it is, whereas logout
                // and refreshToken clear it.
                if ("CD004028".equals(message) || "CD004007".equals(message)) {
                    dispatchLoginOut(AccountBinder.this);
                }
            }
        };
        LoginService impl = (LoginService) service;
        // The token is read from impl.userManager, while results in this class are saved into
        // cache.
        Token token = ((UserManager) impl.userManager).getToken();
        // A missing token or an empty token string skips the network and sends "token is empty"
        // through the wrapper, so callback.onError receives it; that text matches neither logout
        // code.
        if (token != null && !TextUtils.isEmpty(token.token)) {
            StringBuilder url = null;
            RequestOption headers = RequestOption.createDefault();
            if (impl.sandbox) {
                // cid= is appended directly to userInfoUrl, so that constant has to end where the
                // first query pair can follow.
                url = new StringBuilder(CommonUtils.userInfoUrl);
                url.append("cid=");
                String cid = DeviceIdCache.INSTANCE.getValue();
                if (cid == null) {
                    cid = DeviceIdUtil.getUniqueId();
                    LogUtils.debug("Device", Strings.concat("uniqueId=", cid));
                    DeviceIdCache.INSTANCE.setValue(cid);
                }
                url.append(cid);
                headers.addHeader("D-T-F", token.token);
                LogUtils.debug("LoginService", "D-T-F");
            } else {
                int callingUid = Binder.getCallingUid();
                LogUtils.debug("LoginService", "calling uid %s", callingUid);
                // Calls from apps (uid >= 10000) are identified by the caller's own package
                if (callingUid >= 10000) {
                    packageName = impl.context.getPackageManager().getNameForUid(callingUid);
                }
                // With no package name url stays null, so no request is sent and callback is never
                // called.
                if (!TextUtils.isEmpty(packageName)) {
                    url = new StringBuilder(CommonUtils.userInfoUrl);
                    String sha1 = AppUtils.getAppSignature(impl.context, packageName);
                    LogUtils.debug("LoginService", "packageName %s\n sha1 %s\n appKey %s\n", packageName, sha1, appKey);
                    headers.addHeader("Authorization", token.token);
                    // Query order is appKey, appSign, packageName, cid, token, and only appKey is
                    // encoded; appKey k1 gives
                    // appKey=k1&appSign=<sig>&packageName=<pkg>&cid=<cid>&token=<token>.
                    url.append("appKey=");
                    url.append(Uri.encode(appKey));
                    url.append("&appSign=");
                    url.append(sha1);
                    url.append("&packageName=");
                    url.append(packageName);
                    url.append("&cid=");
                    String cid = DeviceIdCache.INSTANCE.getValue();
                    if (cid == null) {
                        cid = DeviceIdUtil.getUniqueId();
                        LogUtils.debug("Device", Strings.concat("uniqueId=", cid));
                        DeviceIdCache.INSTANCE.setValue(cid);
                    }
                    url.append(cid);
                    url.append("&token=");
                    url.append(token.token);
                }
            }
            if (url != null) {
                RequestBuilder builder = new Request.DefaultRequestBuilder();
                ((Request) builder.request).method = "GET";
                builder.setUrl(url.toString());
                // Headers and callback are set on builder.request before getRequest is called.
                Request pending = (Request) builder.request;
                pending.headers = headers;
                pending.callback = new UserInfoCallback(impl, userInfoCallback);
                Request request = builder.getRequest();
                LogUtils.debug("LoginService", "request %s", request);
                NetworkClient.SingletonHolder.instance.submitRequest(request);
            }
        } else {
            LogUtils.error("LoginService", "token is empty");
            try {
                userInfoCallback.onError("token is empty");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the user last saved from a user-info message, without any request; objects delivered
     * through onUserInfo are not stored.
     */
    @Override
    public UserBean getCacheUser() {
        LogUtils.debug("AccountBinder", "getCacheUser");
        return ((UserManager) cache).getUser();
    }

    /**
     * Sends a GET to the logout URL with cid and the token header. On success cache is cleared,
     * the caller told and listeners get onLoginOut; with no saved token the caller gets
     * onLogoutFailed("token is empty") and no request is made.
     */
    @Override
    public void logout(final LogoutResponse callback) {
        LogUtils.debug("AccountBinder", "loginOut %s", callback);
        LogoutResponse.Stub logoutCallback = new LogoutResponse.Stub() {
            @Override
            public void onLogoutSuccess() throws RemoteException {
                ((UserManager) cache).clear();
                if (callback != null) {
                    callback.onLogoutSuccess();
                }
                dispatchLoginOut(AccountBinder.this);
            }

            @Override
            public void onLogoutFailed(String message) throws RemoteException {
                // Failure with code CD004028 is handled exactly like success: cache is cleared,
                // the caller gets onLogoutSuccess and listeners get onLoginOut. Any other message
                // is only passed on.
                if ("CD004028".equals(message)) {
                    ((UserManager) cache).clear();
                    if (callback != null) {
                        callback.onLogoutSuccess();
                    }
                    dispatchLoginOut(AccountBinder.this);
                } else {
                    if (callback != null) {
                        callback.onLogoutFailed(message);
                    }
                }
            }
        };
        LoginService impl = (LoginService) service;
        Token token = ((UserManager) impl.userManager).getToken();
        if (token != null && !TextUtils.isEmpty(token.token)) {
            StringBuilder url = new StringBuilder(CommonUtils.logoutUrl).append("cid=");
            String cid = DeviceIdCache.INSTANCE.getValue();
            if (cid == null) {
                cid = DeviceIdUtil.getUniqueId();
                LogUtils.debug("Device", Strings.concat("uniqueId=", cid));
                DeviceIdCache.INSTANCE.setValue(cid);
            }
            StringBuilder fullUrl = url.append(cid);
            RequestOption headers = RequestOption.createDefault();
            // Sandbox mode sends the token as D-T-F, otherwise as Authorization; refreshToken
            // follows the same rule.
            headers.addHeader(impl.sandbox ? "D-T-F" : "Authorization", token.token);
            RequestBuilder builder = new Request.DefaultRequestBuilder();
            ((Request) builder.request).method = "GET";
            builder.setUrl(fullUrl.toString());
            Request pending = (Request) builder.request;
            pending.headers = headers;
            pending.callback = new LogoutCallback(impl, logoutCallback);
            Request request = builder.getRequest();
            NetworkClient.SingletonHolder.instance.submitRequest(request);
        } else {
            LogUtils.error("LoginService", "token is empty %s", token);
            try {
                logoutCallback.onLogoutFailed("token is empty");
            } catch (RemoteException e) {
                LogUtils.errorWithThrowable("LoginService", e, "onLogoutFailure");
            }
        }
    }

    /**
     * Sends the saved refresh token to the refresh URL. A new token is saved to cache, forwarded
     * to the caller and broadcast to listeners as onTokenRefresh.
     */
    @Override
    public void refreshToken(final TokenRefreshResponse callback) {
        TokenRefreshResponse.Stub refreshCallback = new TokenRefreshResponse.Stub() {
            @Override
            public void onTokenRefreshed(Token token) throws RemoteException {
                ((UserManager) cache).saveToken(token);
                if (callback != null) {
                    callback.onTokenRefreshed(token);
                }
                int size = callbacks.beginBroadcast();
                LogUtils.debug("AccountBinder", "分发数 %s", size);
                for (int i = 0; i < size; i++) {
                    try {
                        callbacks.getBroadcastItem(i).onTokenRefresh(token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void onRefreshError(String message) throws RemoteException {
                if (callback != null) {
                    callback.onRefreshError(message);
                }
                // The caller is told first; only CD004028 then clears cache and broadcasts
                // onLoginOut, and other errors reach the caller alone.
                if ("CD004028".equals(message)) {
                    ((UserManager) cache).clear();
                    dispatchLoginOut(AccountBinder.this);
                }
            }
        };
        LoginService impl = (LoginService) service;
        Token token = ((UserManager) impl.userManager).getToken();
        if (token != null && !TextUtils.isEmpty(token.token)) {
            LogUtils.debug("LoginService", "refreshToken");
            // The refresh token goes in the query while the current access token goes in the
            // header, so refreshToken r9 gives a URL ending in refreshToken=r9.
            StringBuilder url = new StringBuilder(CommonUtils.refreshTokenUrl).append("refreshToken=")
                    .append(token.refreshToken);
            RequestOption headers = RequestOption.createDefault();
            headers.addHeader(impl.sandbox ? "D-T-F" : "Authorization", token.token);
            RequestBuilder builder = new Request.DefaultRequestBuilder();
            ((Request) builder.request).method = "GET";
            builder.setUrl(url.toString());
            Request pending = (Request) builder.request;
            pending.headers = headers;
            pending.callback = new RefreshTokenCallback(impl, refreshCallback);
            Request request = builder.getRequest();
            NetworkClient.SingletonHolder.instance.submitRequest(request);
        } else {
            // Without a token the error text goes only to the caller; it is not CD004028, so cache
            // is not cleared.
            try {
                refreshCallback.onRefreshError("token is empty");
            } catch (RemoteException e) {
                LogUtils.errorWithThrowable("LoginService", e, "onGetTokenFailure");
            }
            LogUtils.error("LoginService", "token is empty");
        }
    }

    /**
     * Static so the wrapper stubs can pass AccountBinder.this; sends onLoginOut to every
     * registered listener, logging and skipping any that throws. It runs on the two login error
     * codes, on logout success and on CD004028 during logout or refresh.
     */
    public static void dispatchLoginOut(AccountBinder binder) {
        int size = binder.callbacks.beginBroadcast();
        LogUtils.debug("AccountBinder", "分发数 %s", size);
        for (int i = 0; i < size; i++) {
            try {
                binder.callbacks.getBroadcastItem(i).onLoginOut();
            } catch (Exception e) {
                LogUtils.errorWithThrowable("AccountBinder", e, "loginOutDispatch");
            }
        }
        binder.callbacks.finishBroadcast();
    }

    /**
     * Sends onLoginSuccess with the token to every listener, logging and skipping any that throws;
     * the email login and polling results call it after the token is saved.
     */
    public static void dispatchLogin(AccountBinder binder, Token token) {
        int size = binder.callbacks.beginBroadcast();
        LogUtils.debug("AccountBinder", "分发数 %s", size);
        for (int i = 0; i < size; i++) {
            try {
                binder.callbacks.getBroadcastItem(i).onLoginSuccess(token);
            } catch (Exception e) {
                LogUtils.errorWithThrowable("AccountBinder", e, "loginDispatch");
            }
        }
        binder.callbacks.finishBroadcast();
    }
}
