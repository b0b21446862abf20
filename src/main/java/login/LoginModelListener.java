/*
 * Relays QR-login results to LoginModel through its pollHandler. onScan clears the stored
 * sessionId and shows the message as a QR error, and onLogin posts a CallbackRunnable carrying the
 * session id and access token.
 */
package login;

import response.LoginQrCodeResponse;

public class LoginModelListener extends LoginQrCodeResponse.Stub {

    public final LoginModel model;

    public LoginModelListener(LoginModel model) {
        this.model = model;
    }

    @Override
    public void onScan(String message) {


        model.sessionId = null;

        // 主线程操作
        model.pollHandler.post(() -> {

            // 通知view
            if (model.view != null) {
                model.view.showQrError(message);
            }

        });

    }

    @Override
    public void onLogin(String accessToken, String sessionId, int expiresAt) {

        // 通知调用方
        model.pollHandler.post(new CallbackRunnable(this, sessionId, accessToken));

    }
}
