package com.quamedex.bases.upgrade;

/**
 * Decides whether the upgrade dialog may pop up for a check result.
 */
public interface UpgradePopPolicy {
    boolean allowPop(UpgradeSession session, BaseBean result);

    /**
     * Called after the dialog has popped, so the policy can record it.
     */
    void onPop();
}
