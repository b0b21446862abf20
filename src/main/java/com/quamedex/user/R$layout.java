package com.quamedex.user;

/**
 * Generated layout resource ids; each must match a compiled layout, with 0x7f0b as the type
 * prefix.
 */
public final class R$layout {
  public static final int account_activity_login = 0x7f0b001c;

  public static final int account_activity_logout = 0x7f0b001d;

  public static final int account_agreement_activity = 0x7f0b001e;

  public static final int account_dialog_login_status = 0x7f0b001f;

  public static final int account_mainland_login_view = 0x7f0b0020;

  public static final int account_overseas_login_view = 0x7f0b0021;

  public static final int activity_login = 0x7f0b0023;

  private R$layout() {
  }
}
