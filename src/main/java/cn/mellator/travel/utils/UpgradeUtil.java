/*
 * Starts an upgrade check with a fixed strategy id and keeps the resulting session.
 */
package cn.mellator.travel.utils;

import com.quamedex.bases.upgrade.UpgradeManager;
import com.quamedex.bases.upgrade.UpgradeSession;
import com.quamedex.bases.upgrade.impl.universal.CommonChecker;
import com.quamedex.bases.upgrade.impl.universal.UpgradeCheckHelper;

/**
 * 升级模块管理类
 */
public class UpgradeUtil {

    private static UpgradeSession mUpgradeSession;

    /**
     * 执行升级检测操作
     *
     * @param confirmAtUi 是否在收到升级包后在UI上进行确认
     */
    public static void start(boolean confirmAtUi) {
        // Stopping the earlier session first means only the latest check is tracked, and repeated
        // calls don't leave older sessions running.
        if (mUpgradeSession != null) {
            UpgradeManager.get().stopSession(mUpgradeSession);
        }

        CommonChecker.Builder builder = new CommonChecker.Builder().strategyId("QuameDexTravel_Car-TW");
        mUpgradeSession = UpgradeCheckHelper.check(confirmAtUi, builder.build());
    }

}
