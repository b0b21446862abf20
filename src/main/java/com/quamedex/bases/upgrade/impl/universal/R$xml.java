package com.quamedex.bases.upgrade.impl.universal;

/**
 * Resource id holder; provider_paths carries the same id as in the other packages.
 */
public final class R$xml {
    public static final int provider_paths = 2131755008;

    private R$xml() {
    }
}
