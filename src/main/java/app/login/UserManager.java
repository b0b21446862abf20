/*
 * Keeps one account store per appType, holding a login token and a user record, each mirrored in a
 * file and in shared preferences. The constructor loads both from their files, and the getters
 * lazily reload from the file, falling back to the preference value when the file read is empty.
 * Saving writes to both stores. Clearing does not delete the token; it writes a placeholder token
 * holding only the current time. Token access is serialized on lock; user access is not.
 */
package app.login;

import static app.log.LogUtils.debug;
import static app.log.LogUtils.error;
import static app.log.LogUtils.errorWithThrowable;

import android.content.Context;
import android.text.TextUtils;

import app.log.SpUtils;
import app.util.AccountPaths;
import app.util.FileUtils;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

import java.util.HashMap;

import org.json.JSONObject;

public class UserManager implements BindRuleBase {
    /**
     * Keyed by appType; only getInstance fills it, under the class lock, so the first Context
     * given for a type is kept for good.
     */
    public static final HashMap<Integer, UserManager> instances = new HashMap<>();
    public final Object lock = new Object();

    public Context context;
    public volatile UserBean user;
    public AccountPaths storagePaths;

    public volatile Token token;

    public UserManager(Context context, int appType) {
        this.context = context;
        // Only appType 1 picks the first path set; every other value uses the second, each still
        // with its own instance.
        storagePaths = new AccountPaths(appType == 1);
        String userStrByFile = FileUtils.readFile(storagePaths.getTokenFile(context).getAbsolutePath());
        String userStrBySp = FileUtils.readFile(storagePaths.getUserFile(context).getAbsolutePath());
        // A parse failure in either file calls clear, which wipes the cached values and the stored
        // user, so one corrupt file discards the whole account.
        try {
            if (!TextUtils.isEmpty(userStrByFile)) {
                token = Token.fromJson(new JSONObject(userStrByFile));
            }
            if (!TextUtils.isEmpty(userStrBySp)) {
                user = UserBean.fromJson(new JSONObject(userStrBySp));
            }
        } catch (Exception e) {
            errorWithThrowable("UserMgr", e, "UserMgr");
            clear();
        }
    }

    public static synchronized UserManager getInstance(Context context, int appType) {
        UserManager instance = instances.get(appType);
        if (instance == null) {
            instance = new UserManager(context, appType);
            instances.put(appType, instance);
        }
        return instance;
    }

    public void clear() {
        error("UserMgr", "clear account");
        token = null;
        user = null;
        // The user is removed from both stores, while the token below is replaced rather than
        // removed.
        FileUtils.deleteFile(storagePaths.getUserFile(context).getAbsolutePath());
        SpUtils.putString(context, storagePaths.getUserKey(), null);
        try {
            Token tokenBean = new Token();
            tokenBean.tokenTime = System.currentTimeMillis();
            JSONObject jsonObject = tokenBean.toJson();
            String tokenStr = jsonObject.toString();
            FileUtils.writeFile(storagePaths.getTokenFile(context).getAbsolutePath(), tokenStr, false);
            SpUtils.putString(context, storagePaths.getTokenKey(), tokenStr);
            error("UserMgr", "clear account finish");
        } catch (Exception e) {
            errorWithThrowable("UserMgr", e, "clear");
            FileUtils.deleteFile(storagePaths.getTokenFile(context).getAbsolutePath());
        }
    }

    public Token getToken() {
        synchronized (lock) {
            // Storage is read only when nothing is cached; an empty file read falls back to the
            // preference value.
            if (token == null) {
                String tokenStr = FileUtils.readFile(storagePaths.getTokenFile(context).getAbsolutePath());
                if (TextUtils.isEmpty(tokenStr)) {
                    error("UserMgr", "read token by sdcard is empty");
                    tokenStr = SpUtils.getString2(context, storagePaths.getTokenKey(), null);
                }
                try {
                    if (!TextUtils.isEmpty(tokenStr)) {
                        token = Token.fromJson(new JSONObject(tokenStr));
                    } else {
                        error("UserMgr", "token is empty");
                    }
                } catch (Exception e) {
                    errorWithThrowable("UserMgr", e, "getTokenBean");
                }
            }
        }
        return token;
    }

    public UserBean getUser() {
        // Same file-then-preference lookup as getToken, but without taking the lock.
        if (user == null) {
            String userStr = FileUtils.readFile(storagePaths.getUserFile(context).getAbsolutePath());
            if (TextUtils.isEmpty(userStr)) {
                error("UserMgr", "read user by sdcard is empty");
                userStr = SpUtils.getString2(context, storagePaths.getUserKey(), null);
            }
            try {
                if (!TextUtils.isEmpty(userStr)) {
                    user = UserBean.fromJson(new JSONObject(userStr)) ;
                } else {
                    error("UserMgr", "user is empty");
                }
            } catch (Exception e) {
                errorWithThrowable("UserMgr", e, "getUser");
            }
        }
        return user;
    }

    public void saveToken(Token token) {
        synchronized (lock) {
            // A null argument caches null but stores a placeholder, so the next getToken on this
            // instance reads and returns that placeholder instead of null.
            this.token = token;
            if (this.token != null) {
                JSONObject jsonObject = this.token.toJson();
                // If toJson returns null, the field changes but both stores keep the previous
                // token.
                if (jsonObject != null) {
                    FileUtils.writeFile(storagePaths.getTokenFile(context).getAbsolutePath(), jsonObject.toString(), false);
                    SpUtils.putString(context, storagePaths.getTokenKey(), jsonObject.toString());
                    debug("UserMgr", "save token finish %s", token);
                }
            } else {
                try {
                    Token tokenBean = new Token();
                    tokenBean.tokenTime = System.currentTimeMillis();
                    JSONObject jsonObject = tokenBean.toJson();
                    String tokenStr = jsonObject.toString();
                    FileUtils.writeFile(storagePaths.getTokenFile(context).getAbsolutePath(), tokenStr, false);
                    SpUtils.putString(context, storagePaths.getTokenKey(), tokenStr);
                    debug("UserMgr", "clear token finish");
                } catch (Exception e) {
                    // On failure both token stores are emptied, so getToken then finds nothing and
                    // returns null.
                    errorWithThrowable("UserMgr", e, "clear token bean exception");
                    FileUtils.deleteFile(storagePaths.getTokenFile(context).getAbsolutePath());
                    SpUtils.putString(context, storagePaths.getTokenKey(), null);
                }
            }
        }
    }

    public void saveUser(UserBean user) {
        // Unlike saveToken, a null user deletes the stored record outright, so later getUser calls
        // return null.
        this.user = user;
        if (this.user != null) {
            JSONObject jsonObject = this.user.toJson();
            if (jsonObject != null) {
                FileUtils.writeFile(storagePaths.getUserFile(context).getAbsolutePath(), jsonObject.toString(), false);
                SpUtils.putString(context, storagePaths.getUserKey(), jsonObject.toString());
                debug("UserMgr", "save user finish %s", this.user);
            }
        } else {
            FileUtils.deleteFile(storagePaths.getUserFile(context).getAbsolutePath());
            SpUtils.putString(context, storagePaths.getUserKey(), null);
            debug("UserMgr", "clear user finish");
        }
    }
}
