/*
 * Login client variant that overrides two remote calls on the inherited service. Each call is
 * skipped when service is null, and a RemoteException is logged and swallowed. In those cases the
 * caller's callback is never invoked.
 */
package login;

import android.content.Context;
import android.os.RemoteException;

import response.LoginResponse;
import response.VerificationCodeResponse;
import app.login.BindRuleBase;
import app.log.LogUtils;

public class OverseasLoginClientImpl extends LoginClientImpl {

    public OverseasLoginClientImpl(Context context, BindRuleBase bindRuleBase) {
        super(context, bindRuleBase);
    }



    /**
     * This sends the phone number and code through emailLogin, together with the app key and this
     * package name.
     */
    @Override
    public void requestLogin(String phoneNumber, String code, LoginResponse callback) {
        if (service != null) {
            try {
                // The phone number is the first argument of loginWithEmail, alongside appKey and
                // the package name, and the result reaches the caller through callback.
                service.loginWithEmail(phoneNumber, code, appKey, context.getPackageName(), callback);
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtils.errorWithThrowable("OsLoginClientImpl", e, "emailLogin");
            }
        }
    }

    @Override
    public void queryLoginState(String phoneNumber, VerificationCodeResponse callback) {
        if (service != null) {
            try {
                // Only the phone number and the callback are sent, and the result arrives later on
                // the callback.
                service.requestVerificationCode(phoneNumber, callback);
            } catch (RemoteException e) {
                LogUtils.errorWithThrowable("OsLoginClientImpl", e, "getVerificationCode");
            }
        }
    }
}
