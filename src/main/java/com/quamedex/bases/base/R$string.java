package com.quamedex.bases.base;

/**
 * Resource id holder; the private constructor keeps it from being instantiated.
 */
public final class R$string {
    public static final int app_name = 2131558469;

    private R$string() {
    }
}
