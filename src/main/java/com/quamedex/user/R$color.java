package com.quamedex.user;

/**
 * Generated color resource ids; they are valid only against the matching compiled resources.
 */
public final class R$color {
  public static final int colorAccent = 0x7f05002b;

  public static final int colorPrimary = 0x7f05002d;

  public static final int colorPrimaryDark = 0x7f05002e;

  public static final int colorWhite = 0x7f05002f;

  public static final int transparent = 0x7f050066;

  private R$color() {
  }
}
