package com.quamedex.bases.upgrade.impl.universal;

/**
 * Colour resource id holder; the private constructor blocks instantiation.
 */
public final class R$color {
    public static final int kprogresshud_default_color = 2131034173;

    private R$color() {
    }
}
