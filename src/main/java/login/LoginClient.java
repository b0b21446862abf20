/*
 * Client-side front for a login service: the constructor picks the overseas or domestic
 * implementation together with its UserManager store, prepares the service connection task,
 * registers itself as the init listener on LoginClientHolder and registers a connectivity
 * receiver. Calls from the service arrive on loginListener, which caches tokens and users in
 * tokenStore and passes token changes on to every UserStateTracker listener. The request methods
 * take the service from impl, so until that service is set they send nothing, and getCacheToken
 * returns null.
 */
package login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import account.client.AccountManagerHolder;
import account.client.AccountManagerService;
import account.LoginListener;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

import app.log.LogUtils;
import location.UserStateTracker;
import location.UserStateListener;
import com.quamedex.bases.utils.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import response.LoginQrCodeResponse;
import response.LoginResponse;

import app.login.UserManager;

import app.track.TrackTask;

/**
 * 登录客户端
 * <p>
 * token和user均做了一级缓存
 */
public final class LoginClient implements ServiceInitListener {

    /**
     * Used by the service callbacks and addLoginListener; the request methods below log under
     * IMPL_TAG instead.
     */
    private static final String TAG = "LoginClient";

    private static final String IMPL_TAG = "LoginClientImpl";

    /**
     * 上下文对象
     */
    public Context context;

    /**
     * 服务回调接口
     */
    public final RemoteCallbackList<LoginListener> listeners = new RemoteCallbackList<>();

    /**
     * 服务回调
     */
    public final LoginListener.Stub loginListener = new LoginListener.Stub() {
        @Override
        public void onLoginSuccess(Token token) {

            LogUtils.debug(TAG, "onLoginSuccess %s", token);

            // 缓存token数据
            tokenStore.saveToken(token);
            // The token is saved first, then every listener registered with UserStateTracker gets
            // onTokenUpdated with that same token.
            for (UserStateListener listener : UserStateTracker.Companion.get().getListeners()) {
                listener.onTokenUpdated(token);
            }

        }

        @Override
        public void onLoginOut() {

            LogUtils.debug(TAG, "onLoginOut");

            // 清空本地存储
            tokenStore.clear();
            for (UserStateListener listener : UserStateTracker.Companion.get().getListeners()) {
                // Listeners receive null because a logout carries no token.
                listener.onTokenInvalid(null);
            }

        }

        @Override
        public void onEvent(String event, String message) {


        }

        @Override
        public void onTokenRefresh(Token token) {

            LogUtils.debug(TAG, "onTokenRefresh %s", token);

            // 缓存token数据
            tokenStore.saveToken(token);
            for (UserStateListener listener : UserStateTracker.Companion.get().getListeners()) {
                listener.onTokenUpdated(token);
            }

        }

        @Override
        public void onGetUser(UserBean userBean) {

            LogUtils.debug(TAG, "onGetUser %s", userBean);

        }

        @Override
        public void onGetUserJson(String userJson) {

            LogUtils.debug(TAG, "onGetUserJson %s", userJson);

            try {

                // Malformed JSON is only logged, and saveUser is not called for that message.
                UserBean userBean = UserBean.fromJson(new JSONObject(userJson));

                // 缓存user数据
                tokenStore.saveUser(userBean);

            } catch (JSONException jsonException) {
                LogUtils.errorWithThrowable(TAG, jsonException, "onGetUserJson");
            }

        }
    };

    /**
     * 后台服务连接
     */
    public ServiceConnectTask serviceConnector;

    /**
     * 回调
     */
    public BindRule callback;

    /**
     * 服务
     */
    public AccountManagerService service;

    /**
     * 广告回调
     */
    public AccountManagerHolder.AuthCallback adCallback;

    /**
     * 记录登录状态的数据
     */
    public UserManager tokenStore;

    /**
     * 数据实现
     */
    public LoginClientImpl impl;

    /**
     * 埋点模块
     */
    public TrackTask tracker;

    /**
     * 创建后台登录客户端
     */
    public LoginClient(Context context, boolean overseas, BindRule callback, TrackTask tracker, String appKey) {

        this.context = context;

        this.callback = callback;

        this.tracker = tracker;

        // 初始化数据存储
        tokenStore = UserManager.getInstance(context, overseas ? 1 : 0);

        // The overseas flag decides both halves together: true gives
        // UserManager.getInstance(context, 1) and an OverseasLoginClientImpl, false gives index 0
        // and a plain LoginClientImpl.
        if (overseas) {
            impl = new OverseasLoginClientImpl(this.context, tokenStore);
        } else {
            impl = new LoginClientImpl(this.context, tokenStore);
        }

        // 后台服务连接任务
        this.serviceConnector = new ServiceConnectTask(this.context, this.callback, new LoginServiceConnection(this));

        // 监听初始化
        LoginClientHolder.getInstance(context).serviceInitListener = this;

        // 广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // connectivityReceiver is declared below the constructor, but as an instance field
        // initializer it is already set before this line runs.
        this.context.registerReceiver(connectivityReceiver, intentFilter);

    }

    /**
     * 网络状态接收广播
     */
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // 校验网络变化
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

                if (NetworkUtil.isNetworkAvailable(context)) {
                    // 网络恢复时暂不做处理
                }

            }

        }
    };

    /**
     * 增加登录监听
     *
     * @param listener 登录回调
     */
    public synchronized void addLoginListener(LoginListener listener) {

        // With no service yet, the listener is neither recorded nor forwarded, and it is not kept
        // for later.
        if (service != null) {
            try {

                LogUtils.debug(TAG, "addLoginListener %s", listener);

                // 记录回调
                listeners.register(listener);

                // 添加监听
                service.addLoginResponse(listener);

            } catch (RemoteException remoteException) {

                LogUtils.errorWithThrowable(TAG, remoteException, "addLoginListener");

            }
        }
    }

    /**
     * 获取缓存的token，并存入本地
     */
    public Token getCacheToken() {
        // The service comes from impl rather than from this client's service field.
        LoginClientImpl impl = this.impl;
        LogUtils.error(IMPL_TAG, "getCacheToken %s", impl.service);
        AccountManagerService implService = impl.service;
        if (implService != null) {
            try {
                Token token = implService.getCacheToken();
                // A null token is returned without touching the store; a RemoteException is logged
                // and null is returned.
                if (token != null) {
                    ((UserManager) impl.tokenStore).saveToken(token);
                }
                return token;
            } catch (RemoteException remoteException) {
                LogUtils.errorWithThrowable(IMPL_TAG, remoteException, "getCacheToken");
            }
        }
        return null;
    }

    /**
     * 二维码登录 （ 先获取二维码接口 ）
     *
     * @param type     二维码类型
     * @param callback 回调
     */
    public void getLoginQrCode(int type, LoginQrCodeResponse callback) {
        LoginClientImpl impl = this.impl;
        LogUtils.error(IMPL_TAG, "getLoginQrCode type %s appKey %s %s", type, impl.appKey, impl.service);
        AccountManagerService implService = impl.service;
        if (implService != null) {
            try {
                // The result arrives through callback rather than a return value; impl's package
                // name is sent with the type and appKey.
                implService.requestLoginQrCode(type, impl.appKey, impl.context.getPackageName(), callback);
            } catch (RemoteException remoteException) {
                LogUtils.errorWithThrowable(IMPL_TAG, remoteException, "getLoginQrCode");
            }
        }
    }

    /**
     * 获取用户信息
     *
     * @param callback 回调
     */
    public void getUserInfo(LoginResponse callback) {
        LoginClientImpl impl = this.impl;
        LogUtils.error(IMPL_TAG, "getUserInfo %s", impl.service);
        AccountManagerService implService = impl.service;
        if (implService != null) {
            try {
                // The service's login call is used to fetch user info; LoginModel calls this with
                // a null callback after a token arrives.
                implService.login(impl.appKey, impl.context.getPackageName(), callback);
            } catch (RemoteException remoteException) {
                LogUtils.errorWithThrowable(IMPL_TAG, remoteException, "getUserInfo");
            }
        }
    }

}
