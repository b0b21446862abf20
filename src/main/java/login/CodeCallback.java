/*
 * Forwards verification-code results to the model's view. Each callback acts only while a view is
 * attached and the model's loginType equals 3; otherwise the event is dropped.
 */
package login;

import response.VerificationCodeResponse;
import app.log.LogUtils;

/**
 * 获取验证码回调
 */
public class CodeCallback extends VerificationCodeResponse.Stub {
    public final OverseasLoginModel loginModel;

    public CodeCallback(OverseasLoginModel loginModel) {
        this.loginModel = loginModel;
    }

    @Override
    public void onVerify(String code) {
        // onVerify hands the received code to the view's failure handler. onResend reports that a
        // code was sent.
        if (loginModel.view != null && loginModel.loginType == 3) {
            loginModel.view.onVerificationCodeFailure(code);
        }
    }

    @Override
    public void onResend() {
        LogUtils.debug("OsLoginModel", "onSuccess");
        if (loginModel.view != null && loginModel.loginType == 3) {
            loginModel.view.onVerificationCodeSent();
        }
    }
}
