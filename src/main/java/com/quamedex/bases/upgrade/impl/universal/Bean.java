/*
 * Holds one upgrade package's details parsed from the check reply. Its setters return this so
 * BaseChecker can fill every field in one chained expression. All fields are kept as text except
 * the forced flag, and callers convert versionCode with CoverterUtil.parseInt when they compare
 * it.
 */
package com.quamedex.bases.upgrade.impl.universal;

public class Bean {
    private String appId;
    private String describe;
    private boolean forcedUpgrade;
    private String key;
    private String name;
    private String packageName;
    private String path;
    private String title;
    /**
     * Raw text of the reply's "flag" field, compared numerically with the installed version code.
     */
    private String versionCode;
    private String versionName;

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }

    public Bean setForcedUpgrade(String forcedUpgrade) {
        // Boolean.parseBoolean is true only for "true" in any case; null, empty, "1" or "yes" all
        // give false.
        this.forcedUpgrade = Boolean.parseBoolean(forcedUpgrade);
        return this;
    }

    public String getName() {
        return name;
    }

    public Bean setName(String name) {
        this.name = name;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public Bean setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getPath() {
        return path;
    }

    /**
     * Download source; an empty path makes the update button show an address-error toast instead
     * of downloading.
     */
    public Bean setPath(String path) {
        this.path = path;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public Bean setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public Bean setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Bean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescribe() {
        return describe;
    }

    public Bean setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    public String getKey() {
        return key;
    }

    public Bean setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * Returned by CommonCheckNotifier.getAppId when a result with a body exists.
     */
    public String getAppId() {
        return appId;
    }

    public Bean setAppId(String appId) {
        this.appId = appId;
        return this;
    }
}
