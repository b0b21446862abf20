/*
 * Handles the response to a login QR code request. With code "0" and a data object, the listener's
 * onLogin receives the qrcode, code and expiresIn fields. An error code or a request failure goes
 * to onScan instead.
 */
package app.login;

import static app.log.LogUtils.debug;
import static app.log.LogUtils.errorWithThrowable;

import android.os.RemoteException;

import app.http.Callback;

import org.json.JSONObject;

import response.LoginQrCodeResponse;

public class QrCodeCallback implements Callback {

    public final LoginQrCodeResponse qrListener;

    public QrCodeCallback(LoginService loginService, LoginQrCodeResponse qrListener) {
        this.qrListener = qrListener;
    }

    /**
     * The failure is printed to standard error and also logged before its message is passed to
     * onScan.
     */
    @Override
    public void onFailure(java.lang.Exception e) {
        e.printStackTrace();
        errorWithThrowable(LoginService.TAG, e, "onError");
        try {
            qrListener.onScan(e.getMessage());
        } catch (RemoteException exception) {
            errorWithThrowable(LoginService.TAG, exception, "getLoginQrCode");
        }
    }

    @Override
    public void onSuccess(Object response) {
        String result = (String) response;
        debug(LoginService.TAG, "getLoginQrCode onSuccess %s", result);
        try {
            JSONObject rootJson = new JSONObject(result);
            String rootCode = rootJson.optString("code");
            if ("0".equals(rootCode)) {
                JSONObject dataObject = rootJson.optJSONObject("data");
                if (dataObject != null) {
                    // Missing fields become empty strings, or 0 for expiresIn, through optString
                    // and optInt.
                    String qrcode = dataObject.optString("qrcode");
                    String code = dataObject.optString("code");
                    int expiresIn = dataObject.optInt("expiresIn");
                    qrListener.onLogin(qrcode, code, expiresIn);
                }
            } else {
                // A root code other than "0" is passed to onScan exactly as received.
                qrListener.onScan(rootCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
