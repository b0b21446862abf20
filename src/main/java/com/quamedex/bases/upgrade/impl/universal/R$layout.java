package com.quamedex.bases.upgrade.impl.universal;

/**
 * Layout ids for the upgrade dialog and the loading view.
 */
public final class R$layout {
    public static final int upgrade_app_layout = 2131427400;
    public static final int upgrade_loading = 2131427401;

    private R$layout() {
    }
}
