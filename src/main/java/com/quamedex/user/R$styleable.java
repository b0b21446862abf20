package com.quamedex.user;

/**
 * The index constants give each attribute's position in the AccAutoFit array, which holds the attr
 * ids in order, so both must change together.
 */
public final class R$styleable {
  public static final int AccAutoFit_auto_replace = 0x00000000;

  public static final int AccAutoFit_enabled_auto_fit = 0x00000001;

  public static final int AccAutoFit_is_square = 0x00000002;

  public static final int[] AccAutoFit = { 0x7f030065, 0x7f0300cc, 0x7f03010d };

  private R$styleable() {
  }
}
