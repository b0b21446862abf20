package com.quamedex.user;

/**
 * Generated drawable resource ids. The 0x7f07 prefix marks the app package's drawable type, so
 * every value here must keep that prefix to match the compiled table. Values are assigned in name
 * order, which is why they rise by one per entry except where other names sit between them.
 */
public final class R$drawable {
  public static final int account_agreement_return = 0x7f070056;

  public static final int account_back = 0x7f070057;

  public static final int account_car_360 = 0x7f070058;

  public static final int account_car_camera = 0x7f070059;

  public static final int account_car_help = 0x7f07005a;

  public static final int account_car_location = 0x7f07005b;

  public static final int account_car_market = 0x7f07005c;

  public static final int account_car_theme = 0x7f07005d;

  public static final int account_car_track = 0x7f07005e;

  public static final int account_car_violation = 0x7f07005f;

  public static final int account_carmate_logo = 0x7f070060;

  public static final int account_close = 0x7f070061;

  public static final int account_quamedex_logo = 0x7f070062;

  public static final int account_login_status_bg = 0x7f070063;

  public static final int account_logout_icon = 0x7f070064;

  public static final int account_refresh = 0x7f070065;

  public static final int account_selector_email_edittext_bg = 0x7f070066;

  public static final int account_selector_login_btn = 0x7f070067;

  public static final int account_selector_verification_code_send_bg = 0x7f070068;

  public static final int account_shape_email_edittext_bg = 0x7f070069;

  public static final int account_shape_email_edittext_focus_bg = 0x7f07006a;

  public static final int account_shape_email_login_bg = 0x7f07006b;

  public static final int account_shape_email_login_gray_bg = 0x7f07006c;

  public static final int account_shape_login_btn_bg = 0x7f07006d;

  public static final int account_shape_login_btn_press_bg = 0x7f07006e;

  public static final int account_shape_logout_btn_gray_bg = 0x7f07006f;

  public static final int account_success = 0x7f070070;

  public static final int account_wechat_logo = 0x7f070071;

  public static final int lib_adv_close = 0x7f070082;

  private R$drawable() {
  }
}
