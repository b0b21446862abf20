package com.quamedex.user;

/**
 * Generated resource ids for attributes; the values must match the compiled resource table.
 */
public final class R$attr {
  public static final int auto_replace = 0x7f030065;

  public static final int enabled_auto_fit = 0x7f0300cc;

  public static final int is_square = 0x7f03010d;

  private R$attr() {
  }
}
