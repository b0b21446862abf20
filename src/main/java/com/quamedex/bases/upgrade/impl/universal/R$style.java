package com.quamedex.bases.upgrade.impl.universal;

/**
 * Style id for the upgrade dialog.
 */
public final class R$style {
    public static final int UpgradeDialogStyle = 2131624215;

    private R$style() {
    }
}
