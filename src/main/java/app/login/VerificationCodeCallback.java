/*
 * Reports the outcome of a verification code request. Code "0" calls onResend, and any other code
 * goes to onVerify. A request failure passes its exception message to onVerify.
 */
package app.login;

import static app.log.LogUtils.debug;
import static app.log.LogUtils.errorWithThrowable;

import android.os.RemoteException;

import app.http.Callback;

import org.json.JSONObject;

import response.VerificationCodeResponse;

public class VerificationCodeCallback implements Callback {

    public final VerificationCodeResponse codeListener;

    public VerificationCodeCallback(LoginService loginService,
                                    VerificationCodeResponse codeListener) {
        this.codeListener = codeListener;
    }

    /**
     * onVerify carries both server codes and exception messages, so the listener may receive
     * either kind of string.
     */
    @Override
    public void onFailure(java.lang.Exception e) {
        errorWithThrowable(LoginService.TAG, e, "getVerificationCode onError");
        try {
            codeListener.onVerify(e.getMessage());
        } catch (RemoteException exception) {
            errorWithThrowable(LoginService.TAG, exception, "getVerificationCode onError");
        }
    }

    @Override
    public void onSuccess(Object response) {
        String result = (String) response;
        try {
            debug(LoginService.TAG, "getVerificationCode success %s", result);
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            // A response that is not JSON is only logged and the listener is not called. A null
            // listener makes every outcome here do nothing.
            if ("0".equals(code)) {
                if (codeListener != null) {
                    codeListener.onResend();
                }
            } else {
                if (codeListener != null) {
                    codeListener.onVerify(code);
                }
            }
        } catch (Exception e) {
            errorWithThrowable(LoginService.TAG, e, "getVerificationCode onSuccess");
        }
    }
}
