package login;

import android.content.Context;

import account.client.AccountManagerService;

import response.LoginResponse;
import response.VerificationCodeResponse;

import app.login.BindRuleBase;

/**
 * Holds what the service calls need: context, app key, token store and the bound service. The
 * service is set only by LoginServiceConnection.
 */
public class LoginClientImpl {

    public Context context;

    public String appKey;

    public BindRuleBase tokenStore;

    public AccountManagerService service;

    /**
     * The base versions of requestLogin and queryLoginState do nothing, so their callbacks are
     * never called here.
     */
    public LoginClientImpl(Context context, BindRuleBase tokenStore) {
        this.context = context;
        this.tokenStore = tokenStore;
    }

    /**
     * 默认实现为空
     *
     * @param code     code
     * @param provider provider
     * @param callback 回调
     */
    public void requestLogin(String code, String provider, LoginResponse callback) {
    }

    /**
     * 默认实现为空
     *
     * @param sessionId sessionId
     * @param callback  回调
     */
    public void queryLoginState(String sessionId, VerificationCodeResponse callback) {
    }

}
