package com.quamedex.bases.base;

/**
 * Resource id holder; the private constructor keeps it from being instantiated.
 */
public final class R$xml {
    public static final int provider_paths = 2131755008;

    private R$xml() {
    }
}
