package com.quamedex.bases.upgrade.impl.universal;

/**
 * Resource ids of this package, pinned in res/values/public_quamedex.xml.
 */
public final class R {
    /**
     * Colour resource id holder; the private constructor blocks instantiation.
     */
    public static final class color {
        public static final int kprogresshud_default_color = 2131034173;

        private color() {
        }
    }

    /**
     * Dimension ids for the upgrade screens; the u_h_ and u_w_ prefixes split the entries into two
     * named groups, each ending in a number.
     */
    public static final class dimen {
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
        private dimen() {
        }
    }

    /**
     * Drawable ids for the upgrade dialog, progress bars and update buttons.
     */
    public static final class drawable {
        public static final int upgrade_close_ = 2131165373;
        public static final int upgrade_progress_spinner = 2131165374;
        public static final int upgrade_progressbar_circle = 2131165375;
        public static final int upgrade_progressbar_horizontal = 2131165376;
        public static final int upgrade_selector_tv_update = 2131165377;
        public static final int upgrade_textview_update = 2131165378;
        public static final int upgrade_textview_update_grey = 2131165379;
        public static final int upgrade_tips_bg = 2131165380;
        public static final int upgrade_view_shape = 2131165381;

        private drawable() {
        }
    }

    /**
     * View ids for the upgrade dialog and download progress views.
     */
    public static final class id {
        public static final int button_update = 2131230855;
        public static final int imageView_close = 2131230994;
        public static final int imageView_update_icon = 2131230995;
        public static final int progress = 2131231113;
        public static final int textView_content = 2131231217;
        public static final int textView_title = 2131231218;
        public static final int textView_update_hint = 2131231219;
        public static final int textView_version = 2131231220;
        public static final int tv_download_percent = 2131231243;
        public static final int tv_download_progress = 2131231244;
        public static final int tv_downloaded = 2131231245;
        public static final int tv_downloading = 2131231246;

        private id() {
        }
    }

    /**
     * Layout ids for the upgrade dialog and the loading view.
     */
    public static final class layout {
        public static final int upgrade_app_layout = 2131427400;
        public static final int upgrade_loading = 2131427401;

        private layout() {
        }
    }

    /**
     * String ids for upgrade messages; app_name carries the same id as in the other packages.
     */
    public static final class string {
        public static final int app_name = 2131558469;
        public static final int upgrade_address_error = 2131558597;
        public static final int upgrade_check_fail_tips = 2131558598;
        public static final int upgrade_current_version = 2131558599;
        public static final int upgrade_download_failed = 2131558600;
        public static final int upgrade_download_progress = 2131558601;
        public static final int upgrade_downloading = 2131558602;
        public static final int upgrade_install_update_package_fail = 2131558603;
        public static final int upgrade_loading = 2131558604;
        public static final int upgrade_net_work_request_fail = 2131558605;
        public static final int upgrade_network_error = 2131558606;
        public static final int upgrade_network_error_check = 2131558607;
        public static final int upgrade_no_updates_required = 2131558608;
        public static final int upgrade_sd_error = 2131558609;
        public static final int upgrade_tv_download_percent = 2131558610;
        public static final int upgrade_tv_download_progress = 2131558611;
        public static final int upgrade_update = 2131558612;
        public static final int upgrade_update_desc = 2131558613;
        public static final int upgrade_version = 2131558614;

        private string() {
        }
    }

    /**
     * Style id for the upgrade dialog.
     */
    public static final class style {
        public static final int UpgradeDialogStyle = 2131624215;

        private style() {
        }
    }

    /**
     * Resource id holder; provider_paths carries the same id as in the other packages.
     */
    public static final class xml {
        public static final int provider_paths = 2131755008;

        private xml() {
        }
    }
}
