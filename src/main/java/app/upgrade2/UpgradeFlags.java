/*
 * Holds one process-wide static switch, false until set.
 */
package app.upgrade2;

import app.upgrade.FlagSource;

/**
 * 配置标记源
 */
public class UpgradeFlags implements FlagSource {

    public static boolean enabled;

}
