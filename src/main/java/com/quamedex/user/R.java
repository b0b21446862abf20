package com.quamedex.user;

/**
 * Resource ids of this package, pinned in res/values/public_quamedex.xml. The attrs cannot be
 * pinned there: aapt v1 makes attr the first type (0x7f01xxxx).
 */
public final class R {
  /**
   * Generated resource ids for attributes; the values must match the compiled resource table.
   */
  public static final class attr {
    public static final int auto_replace = 0x7f030065;

    public static final int enabled_auto_fit = 0x7f0300cc;

    public static final int is_square = 0x7f03010d;

    private attr() {
    }
  }

  /**
   * Generated color resource ids; they are valid only against the matching compiled resources.
   */
  public static final class color {
    public static final int colorAccent = 0x7f05002b;

    public static final int colorPrimary = 0x7f05002d;

    public static final int colorPrimaryDark = 0x7f05002e;

    public static final int colorWhite = 0x7f05002f;

    public static final int transparent = 0x7f050066;

    private color() {
    }
  }

  /**
   * Generated dimension resource ids, tied to the compiled resource table.
   */
  public static final class dimen {
    public static final int account_dialog_height = 0x7f06004e;

    public static final int account_dialog_width = 0x7f06004f;

    public static final int login_qrcode_width = 0x7f060292;

    private dimen() {
    }
  }

  /**
   * Generated drawable resource ids. The 0x7f07 prefix marks the app package's drawable type, so
   * every value here must keep that prefix to match the compiled table. Values are assigned in name
   * order, which is why they rise by one per entry except where other names sit between them.
   */
  public static final class drawable {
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

    private drawable() {
    }
  }

  /**
   * Generated view id constants. Each value must match the id assigned in the compiled resources, or
   * lookups by id return the wrong view or null. The 0x7f08 prefix marks the id type, and the gaps
   * in the sequence belong to ids defined elsewhere in the app. Changing a value by hand breaks
   * findViewById against the built layouts.
   */
  public static final class id {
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

    private id() {
    }
  }

  /**
   * Generated layout resource ids; each must match a compiled layout, with 0x7f0b as the type
   * prefix.
   */
  public static final class layout {
    public static final int account_activity_login = 0x7f0b001c;

    public static final int account_activity_logout = 0x7f0b001d;

    public static final int account_agreement_activity = 0x7f0b001e;

    public static final int account_dialog_login_status = 0x7f0b001f;

    public static final int account_mainland_login_view = 0x7f0b0020;

    public static final int account_overseas_login_view = 0x7f0b0021;

    public static final int activity_login = 0x7f0b0023;

    private layout() {
    }
  }

  /**
   * Generated string resource ids. Each constant indexes the compiled string table under type prefix
   * 0x7f0d, and the values follow the names in sorted order. Lookups through these ids fail or
   * return other text if they fall out of step with the built resources. Names ending in an
   * underscore are separate entries from the ones without it.
   */
  public static final class string {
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

    private string() {
    }
  }

  /**
   * The index constants give each attribute's position in the AccAutoFit array, which holds the attr
   * ids in order, so both must change together.
   */
  public static final class styleable {
    public static final int AccAutoFit_auto_replace = 0x00000000;

    public static final int AccAutoFit_enabled_auto_fit = 0x00000001;

    public static final int AccAutoFit_is_square = 0x00000002;

    public static final int[] AccAutoFit = { 0x7f030065, 0x7f0300cc, 0x7f03010d };

    private styleable() {
    }
  }

  /**
   * Generated id for the provider_paths XML resource, which must match the compiled table.
   */
  public static final class xml {
    public static final int provider_paths = 0x7f100000;

    private xml() {
    }
  }
}
