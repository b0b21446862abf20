package com.quamedex.bases.upgrade.impl.universal;

/**
 * View ids for the upgrade dialog and download progress views.
 */
public final class R$id {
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

    private R$id() {
    }
}
