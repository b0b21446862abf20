/*
 * Drives one login mode on the main thread with a single Handler that runs two self-rescheduling
 * message chains: a status poll every 3 s and a countdown tick every second. Public methods start,
 * reset and stop these chains in step with the login page. The remote LoginResponse callback stops
 * both chains once a token arrives. Results from remote calls are posted to the same handler as
 * PostRunnable objects, so every update to view happens on the main thread. phoneNumber must be
 * set before polling can start, and onDestroy clears every pending message.
 */
package login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import account.client.AccountManagerService;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;
import response.LoginResponse;
import task.PostRunnable;
import presenter.LoginCallbackView;
import app.log.LogUtils;
import com.quamedex.bases.utils.NetworkUtil;

/**
 * 登录
 */
public class OverseasLoginModel extends BaseLoginModel<LoginCallbackView> {
    /**
     * 查询登录状态
     */
    public static final int WHAT_CODE = 100;
    /**
     * 登录倒计时
     */
    public static final int WHAT_COUNT_DOWN = 101;
    /**
     * While this is null, no poll can start; onDestroy resets it to null.
     */
    public String phoneNumber;

    /**
     * Ticks left in the countdown; a tick that leaves it at 0 or below ends the chain.
     */
    public int countDown;

    public long startTime;

    public long lastSendTime;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            // The base handling runs first, so any posted Runnable executes before the what-based
            // switch.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case WHAT_CODE:
                    // service is read on each poll, so a service that connects later is used by
                    // the next tick; while it is null, the poll only reschedules.
                    AccountManagerService service = client.impl.service;
                    if (service != null) {
                        try {
                            // The result comes back on callback, which stops both chains when a
                            // token arrives.
                            service.requestAuth(phoneNumber, callback);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // Polling reschedules itself every 3 s regardless of the remote result; only
                    // removeMessages(WHAT_CODE) stops it.
                    sendEmptyMessageDelayed(WHAT_CODE, 3000);
                    break;
                case WHAT_COUNT_DOWN:
                    // Each tick subtracts one and re-posts after 1 s, so countDown = 60 ends after
                    // about 60 s.
                    countDown--;
                    LogUtils.debug("OsLoginModel", "count down %s", countDown);
                    // For example, with countDown at 2, one tick makes it 1 and reschedules; the
                    // next tick makes it 0 and stops without rescheduling.
                    if (countDown <= 0) {
                        // The view is notified only when type 3 is current, though the timer keeps
                        // ticking under other types.
                        if (view != null && loginType == 3) {
                            view.updateSendCountdown(true, 0);
                        }
                    } else {
                        if (view != null && loginType == 3) {
                            view.updateSendCountdown(false, countDown);
                        }
                        handler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000);
                    }
                    break;
            }
        }
    };

    public OverseasLoginModel(Context context) {
        super(context);
    }



    /**
     * 停止查询登录状态
     */
    public void stopCountDown() {
        // Only the status poll is removed; a pending WHAT_COUNT_DOWN tick keeps running.
        handler.removeMessages(WHAT_CODE);
    }

    /**
     * 页面开始时，当前为此登录方式则开始查询
     */
    @Override
    public void onLoginPage() {
        // Only type 2 starts polling here, and the poll still needs phoneNumber.
        if (loginType == 2) {
            startCodeTimer();
        }

    }

    /**
     * 发送登录二维码扫码结果监听
     */
    public void sendCode() {
        if (view != null) {
            view.showQrLoading();
        }
        setCurrentLoginType(2);
        // Clearing the pending tick before zeroing countDown keeps an old timer from decrementing
        // after the reset.
        handler.removeMessages(WHAT_COUNT_DOWN);
        countDown = 0;
        if (view != null) {
            view.updateSendCountdown(true, 0);
        }
        // Offline shows error "-1" and skips the request, so no TokenCallback is created.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (view != null) {
                view.showQrError("-1");
            }
        } else {
            client.getLoginQrCode(loginType, new TokenCallback(this));
        }
    }

    /**
     * 间隔3s 查询登录状态
     */
    public void startCodeTimer() {
        // Without a phone number there is nothing to poll, so no timer starts.
        if (phoneNumber == null) {
            return;
        }
        // Removing first keeps a single poll chain; repeated calls would otherwise run several
        // polls in parallel.
        handler.removeMessages(WHAT_CODE);
        handler.sendEmptyMessageDelayed(WHAT_CODE, 3000);
    }

    /**
     * 页面停止时停止查询
     */
    @Override
    public void onLoginPageFinish() {
        // The countdown keeps running here, unlike in onDestroy.
        handler.removeMessages(WHAT_CODE);
    }

    @Override
    public void onDestroy() {
        // Removes every pending poll, tick and posted runnable so nothing fires after destroy.
        handler.removeCallbacksAndMessages(null);
        // With phoneNumber null, a later startCodeTimer does nothing until the number is set
        // again.
        phoneNumber = null;
        countDown = 0;
    }

    @Override
    public int getLoginType() {
        // Always 2, the same type that onLoginPage checks and sendCode sets.
        return 2;
    }


    /**
     * The stub's methods may be called off the main thread, so each result is handed to handler
     * instead of touching view here.
     */
    public LoginResponse.Stub callback = new LoginResponse.Stub() {
        @Override
        public void onTokenReceived(Token token) {
            // Both timers stop once a token arrives, before the result is posted to the main
            // thread.
            handler.removeMessages(WHAT_CODE);
            handler.removeMessages(WHAT_COUNT_DOWN);
            // A null token would reach the page as a poll result with a null message, because
            // PostRunnable tests the token for null.
            handler.post(new PostRunnable(OverseasLoginModel.this, token));
            client.getUserInfo(null);

        }

        @Override
        public void onError(String errorCode) {
            // Errors reach the page through onLoginPollResult, carrying the error code.
            handler.post(new PostRunnable(OverseasLoginModel.this, errorCode));
        }

        @Override
        public void onUserInfo(UserBean userBean) {
        }

        @Override
        public void onMessage(String message) {

        }
    };
}
