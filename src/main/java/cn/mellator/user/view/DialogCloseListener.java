/*
 * Click listener that dismisses the dialog stored on the given LoginSuccessView; that dialog must
 * already be set when the click arrives.
 */
package cn.mellator.user.view;

import android.view.View;

public class DialogCloseListener implements View.OnClickListener {

    public final LoginSuccessView view;

    public DialogCloseListener(LoginSuccessView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.dialog.dismiss();
    }
}
