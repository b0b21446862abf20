package com.quamedex.bases.upgrade.impl.universal;

/**
 * Dimension ids for the upgrade screens; the u_h_ and u_w_ prefixes split the entries into two
 * named groups, each ending in a number.
 */
public final class R$dimen {
    public static final int u_h_10 = 2131100438;
    public static final int u_h_15 = 2131100439;
    public static final int u_h_25 = 2131100440;
    public static final int u_h_300 = 2131100441;
    public static final int u_h_370 = 2131100442;
    public static final int u_h_40 = 2131100443;
    public static final int u_h_5 = 2131100444;
    public static final int u_h_8 = 2131100445;
    public static final int u_w_10 = 2131100446;
    public static final int u_w_110 = 2131100447;
    public static final int u_w_15 = 2131100448;
    public static final int u_w_150 = 2131100449;
    public static final int u_w_16 = 2131100450;
    public static final int u_w_17 = 2131100451;
    public static final int u_w_20 = 2131100452;
    public static final int u_w_28 = 2131100453;
    public static final int u_w_30 = 2131100454;
    public static final int u_w_40 = 2131100455;
    public static final int u_w_47 = 2131100456;
    public static final int u_w_5 = 2131100457;
    public static final int u_w_622 = 2131100458;

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private R$dimen() {
    }
}
