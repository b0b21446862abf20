/*
 * Wraps an UpgradeInfo as an upgrade request and gives it a config source built from the same info
 * object; UpgradeInfo carries the package URL, text, version, force flag and key.
 */
package app.upgrade2;

import android.text.TextUtils;

import app.upgrade.ConfigSource;

public class UpgradeConfig extends UpgradeRequest {

    public UpgradeConfig(UpgradeInfo info) {
        this.info = info;
        this.provider = new ConfigProvider(info);
    }

    public static class ConfigProvider implements ConfigSource {

        public UpgradeInfo info;

        public ConfigProvider(UpgradeInfo info) {
            this.info = info;
        }

        public String getDeviceType() {
            // TextUtils.isEmpty(null) is true, so this always returns "car".
            if (TextUtils.isEmpty(null)) {
                return "car";
            }
            return null;
        }
    }

    public static class UpgradeInfo {

        public String url;
        public String content = null;
        public String version;
        /**
         * 是否强制更新
         */
        public boolean forced;
        public String appKey;
        public boolean built;

    }
}
