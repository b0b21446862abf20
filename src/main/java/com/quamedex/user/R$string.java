package com.quamedex.user;

/**
 * Generated string resource ids. Each constant indexes the compiled string table under type prefix
 * 0x7f0d, and the values follow the names in sorted order. Lookups through these ids fail or
 * return other text if they fall out of step with the built resources. Names ending in an
 * underscore are separate entries from the ones without it.
 */
public final class R$string {
  public static final int account_agreement = 0x7f0d001b;

  public static final int account_agreement_privacy = 0x7f0d001c;

  public static final int account_agreement_service = 0x7f0d001d;

  public static final int account_app_login = 0x7f0d001e;

  public static final int account_app_login_desc = 0x7f0d001f;

  public static final int account_can_not_send_verification_code_frequently = 0x7f0d0020;

  public static final int account_car_mate_login = 0x7f0d0021;

  public static final int account_email = 0x7f0d0022;

  public static final int account_email_login = 0x7f0d0023;

  public static final int account_email_login_failure = 0x7f0d0024;

  public static final int account_get_verification_code_failure = 0x7f0d0025;

  public static final int account_get_verification_code_ing = 0x7f0d0026;

  public static final int account_get_verification_code_success = 0x7f0d0027;

  public static final int account_get_verification_code_upper_limit = 0x7f0d0028;

  public static final int account_login = 0x7f0d0029;

  public static final int account_login_ = 0x7f0d002a;

  public static final int account_login_ing = 0x7f0d002b;

  public static final int account_login_success = 0x7f0d002c;

  public static final int account_logout = 0x7f0d002d;

  public static final int account_logout_ = 0x7f0d002e;

  public static final int account_logout_des = 0x7f0d002f;

  public static final int account_logout_desc = 0x7f0d0030;

  public static final int account_logout_failure = 0x7f0d0031;

  public static final int account_logout_ing = 0x7f0d0032;

  public static final int account_logout_success = 0x7f0d0033;

  public static final int account_logout_think = 0x7f0d0034;

  public static final int account_net_error = 0x7f0d0035;

  public static final int account_not_auth = 0x7f0d0036;

  public static final int account_overseas_app_login_desc = 0x7f0d0037;

  public static final int account_please_input_correct_email = 0x7f0d0038;

  public static final int account_please_input_correct_verification_code = 0x7f0d0039;

  public static final int account_please_input_email = 0x7f0d003a;

  public static final int account_please_input_verification_code = 0x7f0d003b;

  public static final int account_read_agreement_first = 0x7f0d003c;

  public static final int account_refresh = 0x7f0d003d;

  public static final int account_return = 0x7f0d003e;

  public static final int account_send = 0x7f0d003f;

  public static final int account_verification_code = 0x7f0d0040;

  public static final int account_wechat_login = 0x7f0d0041;

  public static final int account_wechat_login_desc = 0x7f0d0042;

  public static final int app_name = 0x7f0d0045;

  public static final int app_name_user = 0x7f0d0046;

  private R$string() {
  }
}
