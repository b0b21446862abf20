package com.quamedex.bases.upgrade.impl.universal;

/**
 * Drawable ids for the upgrade dialog, progress bars and update buttons.
 */
public final class R$drawable {
    public static final int upgrade_close_ = 2131165373;
    public static final int upgrade_progress_spinner = 2131165374;
    public static final int upgrade_progressbar_circle = 2131165375;
    public static final int upgrade_progressbar_horizontal = 2131165376;
    public static final int upgrade_selector_tv_update = 2131165377;
    public static final int upgrade_textview_update = 2131165378;
    public static final int upgrade_textview_update_grey = 2131165379;
    public static final int upgrade_tips_bg = 2131165380;
    public static final int upgrade_view_shape = 2131165381;

    private R$drawable() {
    }
}
