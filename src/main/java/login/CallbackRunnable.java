/*
 * Carries a login result onto the main thread and hands it to the waiting view: the first
 * constructor sets kind 0 with a LoginModelListener as target, the second sets kind 1 with a
 * TokenCallback, and run casts target back according to kind.
 */
package login;

import presenter.LoginCallbackView;
import ui.LoginQrView;

/**
 * 在主线程通知view的Runnable
 */
public final class CallbackRunnable implements Runnable {

    /**
     * 类型
     */
    public final int kind;

    /**
     * arg1
     */
    public final String arg1;

    /**
     * arg2
     */
    public final String arg2;

    /**
     * 目标Listener
     */
    public final Object target;

    public CallbackRunnable(LoginModelListener modelListener, String msg, String data) {

        // Kind 0 is the only value for which run treats target as a LoginModelListener.
        this.kind = 0;

        this.target = modelListener;

        this.arg1 = msg;

        this.arg2 = data;

    }

    public CallbackRunnable(TokenCallback callback, String msg, String data) {

        // Any kind other than 0 falls to the default branch in run, which casts target to
        // TokenCallback.
        this.kind = 1;

        this.target = callback;

        this.arg1 = msg;

        this.arg2 = data;

    }

    @Override
    public final void run() {

        switch (kind) {

            case 0:

                LoginModelListener host = (LoginModelListener) target;

                // 通知view展示二维码
                LoginQrView view = host.model.view;
                // The session id is stored only while a view is attached, so a result arriving
                // with no view is dropped and sessionId keeps its earlier value.
                if (view != null) {
                    host.model.sessionId = arg1;
                    view.onGetQrCode(host.model.loginType, arg2);
                }

                break;

            default:

                TokenCallback callback = (TokenCallback) target;

                // 验证码登录
                OverseasLoginModel codeModel = callback.loginModel;

                LoginCallbackView presenter = codeModel.view;

                // Both an attached view and loginType 2 are required; otherwise phoneNumber stays
                // unchanged and nothing is shown.
                if (presenter != null && codeModel.loginType == 2) {

                    codeModel.phoneNumber = arg1;

                    presenter.loadQrCode(codeModel.loginType, arg2);
                }

        }

    }

}
