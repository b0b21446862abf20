package com.quamedex.bases.common;

/**
 * Resource id holder; app_name carries the same id as in the other packages.
 */
public final class R$string {
    public static final int app_name = 2131558469;

    private R$string() {
    }
}
