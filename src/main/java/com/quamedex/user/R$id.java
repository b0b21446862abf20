package com.quamedex.user;

/**
 * Generated view id constants. Each value must match the id assigned in the compiled resources, or
 * lookups by id return the wrong view or null. The 0x7f08 prefix marks the id type, and the gaps
 * in the sequence belong to ids defined elsewhere in the app. Changing a value by hand breaks
 * findViewById against the built layouts.
 */
public final class R$id {
  public static final int account_agreement_agree = 0x7f080030;

  public static final int account_agreement_agree_rl = 0x7f080031;

  public static final int account_agreement_check = 0x7f080032;

  public static final int account_agreement_rl = 0x7f080033;

  public static final int account_back = 0x7f080034;

  public static final int account_close = 0x7f080035;

  public static final int account_email_rl = 0x7f080036;

  public static final int account_load_qr_core_error = 0x7f080037;

  public static final int account_login_desc = 0x7f080038;

  public static final int account_login_qr_code = 0x7f080039;

  public static final int account_login_title = 0x7f08003a;

  public static final int account_logout_btn = 0x7f08003b;

  public static final int account_logout_desc = 0x7f08003c;

  public static final int account_logout_icon1 = 0x7f08003d;

  public static final int account_logout_icon2 = 0x7f08003e;

  public static final int account_logout_think_btn = 0x7f08003f;

  public static final int account_logout_title = 0x7f080040;

  public static final int account_marketing_content = 0x7f080041;

  public static final int account_qr_code_rl = 0x7f080042;

  public static final int account_read_first = 0x7f080043;

  public static final int account_refresh_qr_code_ll = 0x7f080044;

  public static final int account_return = 0x7f080045;

  public static final int account_success_countdown = 0x7f080046;

  public static final int account_success_iv = 0x7f080047;

  public static final int account_success_title = 0x7f080048;

  public static final int activity_main = 0x7f08005f;

  public static final int agreement_back = 0x7f080061;

  public static final int agreement_title = 0x7f080062;

  public static final int agreement_web_view = 0x7f080063;

  public static final int ar_code_logo = 0x7f08006e;

  public static final int change_login_type = 0x7f080094;

  public static final int email_et = 0x7f0800d0;

  public static final int email_login = 0x7f0800d1;

  public static final int email_read_agreement_first_tv = 0x7f0800d2;

  public static final int email_tv = 0x7f0800d3;

  public static final int get_user = 0x7f0800eb;

  public static final int is_auth = 0x7f08011a;

  public static final int login_view_container = 0x7f080150;

  public static final int mainland_logout_content = 0x7f080152;

  public static final int overseas_logout_content = 0x7f08017a;

  public static final int pb = 0x7f080182;

  public static final int request_qr_code = 0x7f080195;

  public static final int verification_code_et = 0x7f080240;

  public static final int verification_code_get_tv = 0x7f080241;

  public static final int verification_code_ll = 0x7f080242;

  public static final int verification_code_tv = 0x7f080243;

  private R$id() {
  }
}
