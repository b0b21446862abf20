/*
 * Runs QR-code login for the login page: pollHandler asks the service every three seconds whether
 * the session in sessionId has been authorised, and loginCallback receives the outcome. Entering
 * the page starts polling and fills in the tracker's extras. A received token stops polling, marks
 * the extras as a success, tells the view on the main thread and refreshes user info. Leaving the
 * page stops polling and reports the extras, and onDestroy drops the view, pending messages and
 * the session id. sessionId must be set before startPolling does anything.
 */
package login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import account.client.AccountManagerHolder;
import account.client.AccountManagerService;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

import com.quamedex.bases.ad.AdMgr;
import com.quamedex.bases.ad.RequestCanceller;

import app.http.HttpRequestManager;

import app.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.LoginResponse;

import app.track.LoginTracker;
import app.track.ReportCallback;
import app.track.TrackTask;

import ui.LoginQrView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 登录模块
 */
public class LoginModel extends BaseLoginModel<LoginQrView> {

    /**
     * 登录的sessionid
     */
    public String sessionId;

    public LoginModel(Context context) {
        super(context);
    }

    /**
     * 二维码轮询
     */
    public Handler pollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);

            // Message 100 is the polling tick: each one sends requestAuth and then queues the
            // next, so polling goes on until message 100 is removed.
            if (msg.what == 100) {

                // 轮询登录接口
                AccountManagerService service = client.impl.service;
                // When the service is absent the request is skipped, but the next tick is still
                // scheduled.
                if (service != null) {
                    try {
                        service.requestAuth(sessionId, loginCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                // 3s轮询一次
                sendEmptyMessageDelayed(100, 3000);
            }

        }
    };

    /**
     * 停止轮询
     */
    public void stopPolling() {
        pollHandler.removeMessages(100);
    }


    /**
     * 进入登录页
     */
    @Override
    public void onLoginPage() {

        // 开始轮询二维码登录状态
        startPolling();

        // 埋点标记一下登录进入时的登录方式及时间
        TrackTask tracker = client.tracker;

        int loginWay;

        // Example: loginType 0 records defaultLoginWay 1, and any other value records 2.
        if (loginType == 0) {
            loginWay = 1;
        } else {
            loginWay = 2;
        }

        LoginTracker trackerImpl = (LoginTracker) tracker;
        // Extras are rebuilt only when a statistics URL is set; otherwise the tracker's extras
        // stay as they were.
        if (androidx.appcompat.widget.CommonUtils.loginStatisticsUrl != null) {
            // A fresh map replaces any earlier one, with loginStatus and actualLoginWay both 0
            // until a token arrives.
            trackerImpl.extras = new HashMap<>();
            trackerImpl.extras.put("loginStatus", "0");
            trackerImpl.extras.put("packageName", trackerImpl.tag);
            trackerImpl.extras.put("defaultLoginWay", String.valueOf(loginWay));
            trackerImpl.extras.put("actualLoginWay", "0");
            long currentTimeMillis = System.currentTimeMillis();
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTimeMillis));
            trackerImpl.extras.put("time", time);
            LogUtils.debug("LoginTrack", "onLoginPage %s", trackerImpl.extras);
        }

    }

    /**
     * 开始轮询请求
     */
    public void startPolling() {

        // Without a session id there is nothing to poll, so no tick is queued.
        if (sessionId == null) {
            return;
        }

        // 触发登录
        pollHandler.removeMessages(100);
        pollHandler.sendEmptyMessageDelayed(100, 3000);

    }

    /**
     * 停止登录
     */
    @Override
    public void onLoginPageFinish() {

        // 停止探测
        pollHandler.removeMessages(100);

        // 上传埋点数据
        LoginTracker tracker = (LoginTracker) client.tracker;
        // The extras map becomes one JSON object inside a one-element array under the key list,
        // built while holding tracker.lock.
        synchronized (tracker.lock) {
            if (tracker.extras == null) {
                LogUtils.error("LoginTrack", "paramMap is null");
            } else {
                ArrayList<JSONObject> list = new ArrayList<>();
                list.add(new JSONObject(tracker.extras));
                JSONObject object = new JSONObject();
                try {
                    object.put("list", new JSONArray(list));
                    LogUtils.debug("LoginTrack", "onLoginPageFinish %s", object.toString());
                    tracker.sendReport(object, new ReportCallback(tracker, list));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {


        // With view cleared, runnables already posted by loginCallback skip the view.
        this.view = null;

        // 清空广告请求
        if (AccountManagerHolder.getInstance().config.adMgr != null) {
            AdMgr adMgr = AccountManagerHolder.getInstance().config.adMgr;
            Iterator<AdMgr.AdRequest> iterator = adMgr.requests.iterator();
            while (iterator.hasNext()) {
                // Only ad requests tagged with this model's TAG are removed, and matching HTTP
                // requests are cancelled through a RequestCanceller.
                if (TextUtils.equals(TAG, iterator.next().tag)) {
                    iterator.remove();
                }
            }
            HttpRequestManager.SingletonHolder.instance.cancel(new RequestCanceller(adMgr, TAG));
        }

        // 清空handler
        pollHandler.removeCallbacksAndMessages(null);

        // 内存泄漏
        sessionId = null;


    }

    /**
     * 获得登录类型
     */
    @Override
    public int getLoginType() {
        return 1;
    }

    /**
     * 登录移动端监听
     */
    public LoginResponse.Stub loginCallback = new LoginResponse.Stub() {

        @Override
        public void onTokenReceived(Token token) {

            // Polling stops first so no further requestAuth goes out after success.
            stopPolling();

            // 触发登录成功的埋点
            TrackTask tracker = client.tracker;

            int loginWay;

            if (loginType == 0) {
                loginWay = 1;
            } else {
                loginWay = 2;
            }

            LoginTracker trackerImpl = (LoginTracker) tracker;
            if (androidx.appcompat.widget.CommonUtils.loginStatisticsUrl != null) {
                HashMap<String, String> params = trackerImpl.extras;
                // Success is recorded only in extras that onLoginPage created; for example
                // loginType 1 sets actualLoginWay 2 and loginStatus 1.
                if (params != null) {
                    params.put("actualLoginWay", String.valueOf(loginWay));
                    long currentTimeMillis = System.currentTimeMillis();
                    trackerImpl.extras.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTimeMillis)));
                    trackerImpl.extras.put("loginStatus", "1");
                    LogUtils.debug("LoginTrack", "onLoginSuccess %s", loginWay);
                }
            }

            // This binder callback does not run on the main thread, so the view is reached through
            // pollHandler, which is bound to the main looper.
            pollHandler.post(() -> {

                // 通知页面关闭
                if (view != null) {
                    view.showLoginSuccess(token);
                }

            });

            // 刷新用户信息
            client.getUserInfo(null);

        }

        @Override
        public void onError(String message) {

            // 切到主线程提示
            pollHandler.post(() -> {

                if (view != null) {
                    view.onLoginPollResult(message);
                }

            });

        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onUserInfo(UserBean userBean) {

        }
    };
}
