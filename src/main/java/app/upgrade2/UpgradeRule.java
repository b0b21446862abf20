/*
 * Plain data holder for one upgrade rule, with no behavior or validation.
 */
package app.upgrade2;

public class UpgradeRule {
    public String path;//下载地址
    public String version;//安装包版本
    public boolean force;//是否强制更新
    public String appId;
    public String describe;
    public String flag;
}
