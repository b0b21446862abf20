/*
 * Click listener that closes the given dialog when tapped; a null or already hidden dialog is left
 * alone.
 */
package app.upgrade2;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(UpgradeDialog host, Dialog dialog) {
        // ignore
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
