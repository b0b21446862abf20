/*
 * Receives QR-login events and posts each to the model's handler: a scan clears the stored phone
 * number and passes the image URL; a login passes the response and state.
 */
package login;

import response.LoginQrCodeResponse;
import task.PostRunnable;

/**
 * 扫码token回调
 */
public class TokenCallback extends LoginQrCodeResponse.Stub {
    public final OverseasLoginModel loginModel;

    public TokenCallback(OverseasLoginModel loginModel) {
        this.loginModel = loginModel;
    }

    @Override
    public void onScan(String imgUrl) {
        loginModel.phoneNumber = null;
        loginModel.handler.post(new PostRunnable(this, imgUrl));
    }



    @Override
    public void onLogin(String state, String response, int errorCode) {
        // CallbackRunnable receives response before state, the reverse of this method's parameter
        // order.
        loginModel.handler.post(new CallbackRunnable(this, response, state));
    }


}
