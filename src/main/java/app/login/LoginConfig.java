/*
 * Holds the settings for a login session. The constructor copies them from a Builder whose public
 * fields the caller sets directly beforehand.
 */
package app.login;

import com.quamedex.bases.ad.AdMgr;

import java.util.List;

import net.DefaultHandler;

public class LoginConfig {

    public final String appKey;
    public String clientCode;
    public AdMgr adMgr;
    public String asId;
    public List<String> scopes;
    public int loginMode;
    public String domainName;
    public List<String> fixedKeys;
    public DefaultHandler handler;

    /**
     * The builder is read once, so reassigning its fields later does not reach this object. The
     * lists are shared by reference, though, so changes made to their contents are seen here.
     */
    public LoginConfig(Builder builder) {
        this.appKey = builder.appKey;
        this.clientCode = builder.clientCode;
        this.adMgr = builder.adMgr;
        this.scopes = builder.scopes;
        this.loginMode = builder.loginMode;
        this.domainName = builder.domainName;
        this.fixedKeys = builder.fixedKeys;
        this.handler = builder.handler;
    }

    public static class Builder {
        /**
         * clientCode and loginMode keep these defaults unless the caller overwrites them. The
         * other reference fields start null.
         */
        public String clientCode = "ZHTX001";
        public String appKey;
        public AdMgr adMgr;
        public List<String> scopes;
        public int loginMode = -1;
        public String domainName;
        public List<String> fixedKeys;
        public DefaultHandler handler;
    }
}
