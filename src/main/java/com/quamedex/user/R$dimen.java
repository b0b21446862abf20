package com.quamedex.user;

/**
 * Generated dimension resource ids, tied to the compiled resource table.
 */
public final class R$dimen {
  public static final int account_dialog_height = 0x7f06004e;

  public static final int account_dialog_width = 0x7f06004f;

  public static final int login_qrcode_width = 0x7f060292;

  private R$dimen() {
  }
}
