/*
 * Turns successful login responses into saved tokens and forwards tokens through CoreSender.
 * parseLoginResult is the shared success path of the login callbacks. syncToken merges a caller's
 * token with the saved one and then calls send2TWCore. send2TWCore sends only when the token
 * strings differ from the last token sent, which it keeps in the token field. resetCoreToken binds
 * to the sender's context with a ResetMessageCallback.
 */
package app.login;

import static app.log.LogUtils.debug;
import static app.log.LogUtils.enabled;
import static app.log.LogUtils.errorWithThrowable;

import android.content.Context;
import android.os.Binder;
import android.text.TextUtils;

import app.messenger.ServiceBinder;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

import org.json.JSONObject;

import response.LoginResponse;

public class LoginService implements LoginApi {

    /**
     * The last token passed on by send2TWCore, not the saved token. It is compared against to skip
     * resending an unchanged token.
     */
    public Token token;

    public boolean sandbox;

    public final Context context;

    public CoreSender coreSender;
    public final BindRuleBase userManager;

    static final String TAG = "LoginServiceImpl";

    /**
     * The sandbox flag also decides which expiry key parseLoginResult and the refresh callback
     * read.
     */
    public LoginService(Context context, boolean sandbox, BindRuleBase userManager) {
        this.context = context;
        this.userManager = userManager;
        this.sandbox = sandbox;
        this.coreSender = new CoreSender(sandbox ? 1003 : 1002);
    }

    /**
     * Does nothing when coreSender is null. Otherwise it binds through the shared ServiceBinder
     * instance, handing over a ResetMessageCallback for this sender.
     */
    public static void resetCoreToken(final LoginService service) {
        if (service.coreSender != null) {
            ServiceBinder.SingletonHolder.instance.bind(service.coreSender.context, new ResetMessageCallback(service.coreSender));
        }
    }

    /**
     * Only code "0" with a data object produces a token. Code "0" without data does nothing, and
     * any other code goes to onError unchanged. Parse or listener failures are only logged. The
     * expiry key is "expires_in" in sandbox and "expiresIn" otherwise, and it reads as 0 when
     * absent.
     */
    public static void parseLoginResult(LoginService loginService, String result, LoginResponse loginListener) {
        try {
            JSONObject rootJson = new JSONObject(result);
            String rootCode = rootJson.optString("code");
            if ("0".equals(rootCode)) {
                JSONObject dataObject = rootJson.optJSONObject("data");
                if (dataObject != null) {
                    String accessToken = dataObject.optString("token");
                    String refreshToken = dataObject.optString("refresh_token");
                    int expiresIn = dataObject.optInt(loginService.sandbox ? "expires_in" : "expiresIn");
                    Token token = new Token();
                    token.token = accessToken;
                    token.expireTime = expiresIn;
                    token.refreshToken = refreshToken;
                    // Records the parse time, which syncToken later compares to decide which token
                    // is newer.
                    token.tokenTime = System.currentTimeMillis();
                    ((UserManager) loginService.userManager).saveToken(token);
                    loginListener.onTokenReceived(token);
                    if (loginService.coreSender != null) {
                        loginService.coreSender.sendToken(token);
                    }
                }
            } else {
                loginListener.onError(rootCode);
            }
        } catch (Exception e) {
            errorWithThrowable(LoginService.TAG, e, "parseLoginResultData");
        }
    }

    // Keeps the newer of the stored and the given token and passes it on to the core.
    public synchronized void syncToken(UserBean user, Token newToken) {
        Token token = null;
        // A null newToken leaves token null, and send2TWCore ignores null. Example: a saved
        // tokenTime of 1000 and a new one of 1500 saves the new token, while equal times keep the
        // saved one and send that instead.
        if (newToken != null) {
            token = ((UserManager) userManager).getToken();
            long newTokenTime = newToken.tokenTime;
            if (enabled) {
                debug(TAG, "compareTokenTime this %s %s", context.getPackageName(), token);
                debug(TAG, "compareTokenTime other %s %s", context.getPackageManager().getNameForUid(Binder.getCallingUid()), newToken);
            }
            if (token == null || newTokenTime > token.tokenTime) {
                debug(TAG, "new token %s", newToken);
                ((UserManager) userManager).saveToken(newToken);
                token = newToken;
                // The user is saved only together with a non-empty access token.
                if (!TextUtils.isEmpty(newToken.token)) {
                    ((UserManager) userManager).saveUser(user);
                }
            } else {
                debug(TAG, "no new token");
            }
        }
        send2TWCore(token);
    }

    /**
     * Tokens are compared on their access and refresh strings only, so a token that differs only
     * in expiry or time is not resent. If an exception occurs, the catch sends the token again
     * without updating the field.
     */
    public final void send2TWCore(Token newToken) {
        try {
            debug(TAG, "last send2TWCore %s", token);
            debug(TAG, "send2TWCore %s", newToken);
            if (newToken == null) {
                return;
            }
            if (token == null || !TextUtils.equals(token.token, newToken.token) || !TextUtils.equals(token.refreshToken, newToken.refreshToken)) {
                debug(TAG, "last sync token null or different, need to send");
                if (coreSender != null) {
                    coreSender.sendToken(newToken);
                }
                token = newToken;
            }
        } catch (Exception e) {
            errorWithThrowable(TAG, e, "send2TWCore");
            if (coreSender != null) {
                coreSender.sendToken(newToken);
            }
        }
    }
}
