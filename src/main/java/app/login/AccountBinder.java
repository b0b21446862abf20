package app.login;

import android.content.Context;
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

import account.AccountCallback;
import account.AccountManagerService;
import androidx.appcompat.widget.i_2;
import app.binding.DeviceIdUtil;
import app.http.RequestOption;
import app.log.LogUtils;
import app.network.NetworkClient;
import app.network.Request;
import app.network.RequestBuilder;
import app.util.AppUtils;
import app.util.SimUtils;
import device.DeviceIdCache;
import response.LoginQrCodeResponse;
import response.LoginResponse;
import response.LogoutResponse;
import response.TokenRefreshResponse;
import response.VerificationCodeResponse;
import sim.SimInfo;
import text.StringFormatter;

/**
 * 获取登录账号信息
 */
public class AccountBinder extends AccountManagerService.Stub {
    public BindRuleBase cache;
    public LoginApi service;

    public AccountBinder(BindRuleBase cache, LoginApi service) {
        this.cache = cache;
        this.service = service;
    }

    @Override
    public void loginWithEmail(String email, String verifyCode, String appKey, String packageName, final LoginResponse callback) {
        LoginResponse.Stub loginCallback = new LoginResponse.Stub() {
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
        LoginServiceImpl impl = (LoginServiceImpl) service;
        LogUtils.debug("LoginServiceImpl", "getAccountLoginResult %s %s", email, verifyCode);
        int callingUid = Binder.getCallingUid();
        LogUtils.debug("LoginServiceImpl", "calling uid %s", callingUid);
        // Calls from apps (uid >= 10000) are identified by the caller's own package
        if (callingUid >= 10000) {
            packageName = impl.context.getPackageManager().getNameForUid(callingUid);
        }
        if (!TextUtils.isEmpty(packageName)) {
            String sha1 = AppUtils.getSignatureSha1(impl.context, packageName);
            LogUtils.debug("LoginServiceImpl", "packageName %s\n sha1 %s\n appKey %s\n", packageName, sha1, appKey);
            HashMap<String, Object> params = new HashMap<>();
            params.put("email", email);
            params.put("verifyCode", verifyCode);
            String cid = DeviceIdCache.uniqueId;
            if (cid == null) {
                cid = DeviceIdUtil.getUniqueId();
                LogUtils.debug("Device", StringFormatter.concat("uniqueId=", cid));
                DeviceIdCache.uniqueId = cid;
            }
            params.put("cid", cid);
            params.put("appKey", appKey);
            params.put("appSign", sha1);
            params.put("packageName", packageName);
            params.put("supdCode", SystemEnv.isTopWaySystem() ? "TOPWAY" : "other");
            params.put("plat", Build.MODEL);
            LogUtils.debug("LoginServiceImpl", "login param %s", new JSONObject(params));
            RequestBuilder builder = new Request.Builder();
            ((Request) builder.request).method = "POST";
            builder.url(i_2.f);
            JSONObject body = new JSONObject(params);
            ((Request) builder.request).body = body;
            builder.setSign(true);
            EmailLoginListener listener = new EmailLoginListener(impl, loginCallback);
            ((Request) builder.request).listener = listener;
            Request request = builder.build();
            NetworkClient.Holder.INSTANCE.enqueue(request);
        }
    }

    @Override
    public void restoreSession(String token, String userStr) {
        try {
            Token t = null;
            if (!TextUtils.isEmpty(token)) {
                t = Token.fromJson(new JSONObject(token));
            }
            UserBean userBean = null;
            if (!TextUtils.isEmpty(userStr)) {
                userBean = UserBean.fromJson(new JSONObject(userStr));
            }
            ((LoginServiceImpl) service).syncToken(userBean, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestLoginResult(String tokenCode, final LoginResponse callback) {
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
        LoginServiceImpl impl = (LoginServiceImpl) service;
        LogUtils.debug("LoginServiceImpl", "tryRequestLoginResult %s", tokenCode);
        StringBuilder url = new StringBuilder(i_2.e).append("code=").append(tokenCode);
        RequestBuilder builder = new Request.Builder();
        ((Request) builder.request).method = "GET";
        builder.url(url.toString());
        LoginResultListener listener = new LoginResultListener(impl, resultCallback);
        ((Request) builder.request).listener = listener;
        Request request = builder.build();
        NetworkClient.Holder.INSTANCE.enqueue(request);
    }

    @Override
    public void addLoginResponse(AccountCallback response) {
        if (response != null) {
            LogUtils.debug("AccountBinder", "register response %s", response);
            callbacks.register(response);
        }
        LogUtils.debug("AccountBinder", "addLoginResponse mResponses %s", callbacks.getRegisteredCallbackCount());
    }

    public final RemoteCallbackList<AccountCallback> callbacks = new RemoteCallbackList<>();

    @Override
    public void getLoginQrCode(int sdkType, String key, String packageName, LoginQrCodeResponse response) {
        LogUtils.debug("AccountBinder", "getLoginQRCode %s", sdkType);
        LoginServiceImpl impl = (LoginServiceImpl) service;
        if (response == null) {
            LogUtils.error("LoginServiceImpl", "response is null");
        } else {
            int callingUid = Binder.getCallingUid();
            LogUtils.debug("LoginServiceImpl", "calling uid %s", callingUid);
            String nameForUid;
            // Calls from apps (uid >= 10000) are identified by the caller's own package
            if (callingUid >= 10000) {
                nameForUid = impl.context.getPackageManager().getNameForUid(callingUid);
            } else {
                nameForUid = packageName;
            }
            if (!TextUtils.isEmpty(nameForUid)) {
                String sha1 = AppUtils.getSignatureSha1(impl.context, nameForUid);
                LogUtils.debug("LoginServiceImpl", "packageName %s\n sha1 %s\n appKey %s\n", nameForUid, sha1, key);
                Context context = impl.context;
                ArrayList<SimInfo> simInfos = null;
                if (Build.VERSION.SDK_INT >= 22) {
                    // Active SIM cards are read through SubscriptionManager by reflection
                    try {
                        Class<?> managerClass = Class.forName("android.telephony.SubscriptionManager");
                        Method fromMethod = managerClass.getDeclaredMethod("from", Context.class);
                        fromMethod.setAccessible(true);
                        Object manager = fromMethod.invoke(null, context);
                        Method listMethod = managerClass.getDeclaredMethod("getActiveSubscriptionInfoList");
                        listMethod.setAccessible(true);
                        List<?> subscriptionInfoList = (List<?>) listMethod.invoke(manager);
                        LogUtils.debug("SimCardUtil", "mSubscriptionInfoList size %s", subscriptionInfoList);
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        if (subscriptionInfoList != null) {
                            simInfos = new ArrayList<>();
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
                                boolean isDefault = subscriptionId == SimUtils.getDefaultSubscriptionId(context).intValue();
                                boolean ready;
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
                                SimInfo simInfo = new SimInfo(iccId, slotIndex, isDefault);
                                simInfo.ready = ready;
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
                    cardList = new JSONArray();
                    for (SimInfo simInfo : simInfos) {
                        JSONObject object;
                        try {
                            object = new JSONObject();
                            object.put("iccid", simInfo.iccid);
                            object.put("cardSlot", simInfo.cardSlot);
                            object.put("use", simInfo.inUse ? 0 : 1);
                        } catch (JSONException e) {
                            LogUtils.errorWithThrowable("SimInfo", e, "transformJson");
                            object = null;
                        }
                        cardList.put(object);
                    }
                } else {
                    cardList = null;
                }
                HashMap<String, Object> params = new HashMap<>();
                String cid = DeviceIdCache.uniqueId;
                if (cid == null) {
                    cid = DeviceIdUtil.getUniqueId();
                    LogUtils.debug("Device", StringFormatter.concat("uniqueId=", cid));
                    DeviceIdCache.uniqueId = cid;
                }
                params.put("cid", cid);
                if (!impl.useDtfHeader) {
                    params.put("type", sdkType);
                }
                params.put("appKey", key);
                params.put("appSign", sha1);
                params.put("packageName", nameForUid);
                params.put("supdCode", SystemEnv.isTopWaySystem() ? "TOPWAY" : "other");
                params.put("plat", Build.MODEL);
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
                StringBuilder widthPart = resolution.append(widthPixels).append("x");
                WindowManager windowManager1 = (WindowManager) impl.context.getApplicationContext().getSystemService("window");
                if (windowManager1 != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager1.getDefaultDisplay().getMetrics(metrics);
                    heightPixels = metrics.heightPixels;
                }
                params.put("resolution", widthPart.append(heightPixels).toString());
                String sysVersion = SystemProperties.get("ro.tw.version", "unKnow");
                if (sysVersion != null) {
                    params.put("sysVersion", sysVersion);
                }
                if (cardList != null) {
                    params.put("cardList", cardList);
                }
                LogUtils.debug("LoginServiceImpl", "getLoginQrCode url %s %s", i_2.b,
                        new JSONObject(params));
                RequestBuilder builder = new Request.Builder();
                ((Request) builder.request).method = "POST";
                builder.url(i_2.b);
                JSONObject body = new JSONObject(params);
                ((Request) builder.request).body = body;
                builder.setSign(true);
                QrCodeListener listener = new QrCodeListener(impl, response);
                ((Request) builder.request).listener = listener;
                Request request = builder.build();
                NetworkClient.Holder.INSTANCE.enqueue(request);
            } else {
                LogUtils.error("LoginServiceImpl", "Cant not find package name by %s", callingUid);
            }
        }
    }

    @Override
    public Token getCacheToken() {
        LogUtils.debug("AccountBinder", "getCacheToken");
        return ((UserManager) cache).getToken();
    }

    @Override
    public void getVerificationCode(String email, VerificationCodeResponse verificationCodeResponse) {
        LoginServiceImpl impl = (LoginServiceImpl) service;
        LogUtils.debug("LoginServiceImpl", "getVerificationCode %s", email);
        RequestBuilder builder = new Request.Builder();
        ((Request) builder.request).method = "GET";
        builder.url(i_2.c + "email=" + email);
        builder.setSign(true);
        VerificationCodeListener listener = new VerificationCodeListener(impl, verificationCodeResponse);
        ((Request) builder.request).listener = listener;
        Request request = builder.build();
        NetworkClient.Holder.INSTANCE.enqueue(request);
    }

    @Override
    public void getLoginUserInfo(String appKey, String packageName, final LoginResponse callback) {
        LogUtils.debug("AccountBinder", "getLoginUserInfo %s", callback);
        LoginResponse.Stub userInfoCallback = new LoginResponse.Stub() {
            @Override
            public void onTokenReceived(Token token) {

            }

            @Override
            public void onUserInfo(UserBean userBean) throws RemoteException {
                if (callback != null) {
                    callback.onUserInfo(userBean);
                }
                int size = callbacks.beginBroadcast();
                LogUtils.debug("AccountBinder", "onGetUserInfo 分发数 %s", size);
                for (int i = 0; i < size; i++) {
                    try {
                        callbacks.getBroadcastItem(i).onUserInfo(userBean);
                    } catch (Exception e) {
                        LogUtils.errorWithThrowable("AccountBinder", e, "onGetUser");
                    }
                }
                callbacks.finishBroadcast();
            }

            @Override
            public void onMessage(String user) throws RemoteException {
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
                            callbacks.getBroadcastItem(i).onMessage(user);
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
                if ("CD004028".equals(message) || "CD004007".equals(message)) {
                    dispatchLoginOut(AccountBinder.this);
                }
            }
        };
        LoginServiceImpl impl = (LoginServiceImpl) service;
        Token token = ((UserManager) impl.cache).getToken();
        if (token != null && !TextUtils.isEmpty(token.accessToken)) {
            StringBuilder url = null;
            RequestOption headers = RequestOption.create();
            if (impl.useDtfHeader) {
                url = new StringBuilder(i_2.g);
                url.append("cid=");
                String cid = DeviceIdCache.uniqueId;
                if (cid == null) {
                    cid = DeviceIdUtil.getUniqueId();
                    LogUtils.debug("Device", StringFormatter.concat("uniqueId=", cid));
                    DeviceIdCache.uniqueId = cid;
                }
                url.append(cid);
                headers.add("D-T-F", token.accessToken);
                LogUtils.debug("LoginServiceImpl", "D-T-F");
            } else {
                int callingUid = Binder.getCallingUid();
                LogUtils.debug("LoginServiceImpl", "calling uid %s", callingUid);
                // Calls from apps (uid >= 10000) are identified by the caller's own package
                if (callingUid >= 10000) {
                    packageName = impl.context.getPackageManager().getNameForUid(callingUid);
                }
                if (!TextUtils.isEmpty(packageName)) {
                    url = new StringBuilder(i_2.g);
                    String sha1 = AppUtils.getSignatureSha1(impl.context, packageName);
                    LogUtils.debug("LoginServiceImpl", "packageName %s\n sha1 %s\n appKey %s\n", packageName, sha1, appKey);
                    headers.add("Authorization", token.accessToken);
                    url.append("appKey=");
                    url.append(appKey);
                    url.append("&appSign=");
                    url.append(sha1);
                    url.append("&packageName=");
                    url.append(packageName);
                    url.append("&cid=");
                    String cid = DeviceIdCache.uniqueId;
                    if (cid == null) {
                        cid = DeviceIdUtil.getUniqueId();
                        LogUtils.debug("Device", StringFormatter.concat("uniqueId=", cid));
                        DeviceIdCache.uniqueId = cid;
                    }
                    url.append(cid);
                    url.append("&token=");
                    url.append(token.accessToken);
                }
            }
            if (url != null) {
                RequestBuilder builder = new Request.Builder();
                ((Request) builder.request).method = "GET";
                builder.url(url.toString());
                Request pending = (Request) builder.request;
                pending.headers = headers;
                pending.listener = new UserInfoListener(impl, userInfoCallback);
                Request request = builder.build();
                LogUtils.debug("LoginServiceImpl", "request %s", request);
                NetworkClient.Holder.INSTANCE.enqueue(request);
            }
        } else {
            LogUtils.error("LoginServiceImpl", "token is empty");
            try {
                userInfoCallback.onError("token is empty");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public UserBean getCacheUser() {
        LogUtils.debug("AccountBinder", "getCacheUser");
        return ((UserManager) cache).getUser();
    }

    @Override
    public void loginOut(final LogoutResponse callback) {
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
        LoginServiceImpl impl = (LoginServiceImpl) service;
        Token token = ((UserManager) impl.cache).getToken();
        if (token != null && !TextUtils.isEmpty(token.accessToken)) {
            StringBuilder url = new StringBuilder(i_2.h).append("cid=");
            String cid = DeviceIdCache.uniqueId;
            if (cid == null) {
                cid = DeviceIdUtil.getUniqueId();
                LogUtils.debug("Device", StringFormatter.concat("uniqueId=", cid));
                DeviceIdCache.uniqueId = cid;
            }
            StringBuilder fullUrl = url.append(cid);
            RequestOption headers = RequestOption.create();
            headers.add(impl.useDtfHeader ? "D-T-F" : "Authorization", token.accessToken);
            RequestBuilder builder = new Request.Builder();
            ((Request) builder.request).method = "GET";
            builder.url(fullUrl.toString());
            Request pending = (Request) builder.request;
            pending.headers = headers;
            pending.listener = new LogoutListener(impl, logoutCallback);
            Request request = builder.build();
            NetworkClient.Holder.INSTANCE.enqueue(request);
        } else {
            LogUtils.error("LoginServiceImpl", "token is empty %s", token);
            try {
                logoutCallback.onLogoutFailed("token is empty");
            } catch (RemoteException e) {
                LogUtils.errorWithThrowable("LoginServiceImpl", e, "onLogoutFailure");
            }
        }
    }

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
                        callbacks.getBroadcastItem(i).onTokenRefreshed(token);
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
                if ("CD004028".equals(message)) {
                    ((UserManager) cache).clear();
                    dispatchLoginOut(AccountBinder.this);
                }
            }
        };
        LoginServiceImpl impl = (LoginServiceImpl) service;
        Token token = ((UserManager) impl.cache).getToken();
        if (token != null && !TextUtils.isEmpty(token.accessToken)) {
            LogUtils.debug("LoginServiceImpl", "refreshToken");
            StringBuilder url = new StringBuilder(i_2.d).append("refreshToken=")
                    .append(token.refreshToken);
            RequestOption headers = RequestOption.create();
            headers.add(impl.useDtfHeader ? "D-T-F" : "Authorization", token.accessToken);
            RequestBuilder builder = new Request.Builder();
            ((Request) builder.request).method = "GET";
            builder.url(url.toString());
            Request pending = (Request) builder.request;
            pending.headers = headers;
            pending.listener = new TokenRefreshListener(impl, refreshCallback);
            Request request = builder.build();
            NetworkClient.Holder.INSTANCE.enqueue(request);
        } else {
            try {
                refreshCallback.onRefreshError("token is empty");
            } catch (RemoteException e) {
                LogUtils.errorWithThrowable("LoginServiceImpl", e, "onGetTokenFailure");
            }
            LogUtils.error("LoginServiceImpl", "token is empty");
        }
    }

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

    public static void dispatchLogin(AccountBinder binder, Token token) {
        int size = binder.callbacks.beginBroadcast();
        LogUtils.debug("AccountBinder", "分发数 %s", size);
        for (int i = 0; i < size; i++) {
            try {
                binder.callbacks.getBroadcastItem(i).onLogin(token);
            } catch (Exception e) {
                LogUtils.errorWithThrowable("AccountBinder", e, "loginDispatch");
            }
        }
        binder.callbacks.finishBroadcast();
    }
}
