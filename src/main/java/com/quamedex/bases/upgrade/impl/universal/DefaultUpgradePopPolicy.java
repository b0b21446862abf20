package com.quamedex.bases.upgrade.impl.universal;

import com.quamedex.bases.upgrade.BaseBean;
import com.quamedex.bases.upgrade.UpgradePopPolicy;
import com.quamedex.bases.upgrade.UpgradeSession;

/**
 * Pops on an active check or a forced update; otherwise only when an update exists and no
 * upgrade dialog has popped in this process yet.
 */
public class DefaultUpgradePopPolicy implements UpgradePopPolicy {
    /**
     * Static, so the flag lasts for the process and is shared by every instance.
     */
    private static boolean sPopped;

    @Override
    public boolean allowPop(UpgradeSession session, BaseBean result) {
        // Active checks pop whatever the result and whatever popped before.
        if (session.isActiveCheck()) return true;
        if (result instanceof UpgradeBean) {
            Response response = ((UpgradeBean) result).getResponse();
            // Forced upgrades pop every time; each step is null-checked because the body may be
            // absent.
            if (response != null && response.getBody() != null && response.getBody().isForcedUpgrade()) {
                return true;
            }
        }
        // sPopped is set only by onPop, not by this check.
        return result.isUpgrade() && !sPopped;
    }

    @Override
    public void onPop() {
        sPopped = true;
    }
}
