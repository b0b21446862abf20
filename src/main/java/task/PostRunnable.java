/*
 * Each instance is immutable, and the constructor used fixes which branch run takes. The view is
 * read from the model when the runnable runs, not when it is built.
 */
package task;

import cn.mellator.user.bean.Token;

import login.OverseasLoginModel;
import login.TokenCallback;

import presenter.LoginCallbackView;

/**
 * Hands an overseas login result to the page on the main thread: a QR code error, the login
 * success, or a poll result code.
 */
public final class PostRunnable implements Runnable {

    public final OverseasLoginModel model;
    public final String message;
    public final Token token;
    public final boolean qrError;

    public PostRunnable(TokenCallback callback, String message) {
        this.model = callback.loginModel;
        this.message = message;
        this.token = null;
        this.qrError = true;
    }

    public PostRunnable(OverseasLoginModel model, Token token) {
        this.model = model;
        this.message = null;
        this.token = token;
        this.qrError = false;
    }

    public PostRunnable(OverseasLoginModel model, String code) {
        this.model = model;
        this.message = code;
        this.token = null;
        this.qrError = false;
    }

    @Override
    public void run() {
        // Because the view is read at run time, a page that has gone by then drops the result.
        LoginCallbackView view = model.view;
        if (view == null) {
            return;
        }
        if (qrError) {
            view.showQrError(message);
        } else if (token != null) {
            // onLoginEnd is called before showLoginSuccess, so the page leaves its login state
            // before it handles the token.
            view.onLoginEnd();
            view.showLoginSuccess(token);
        } else {
            view.onLoginPollResult(message);
        }
    }
}
