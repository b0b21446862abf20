/*
 * Shows a status dialog from dialog_status with an icon chosen by Type, a title and a message, and
 * closes it after a delay. The builder registers itself as its own show listener. When the dialog
 * appears, onShow posts the builder as a Runnable after mDuration, which defaults to 2000. run
 * then dismisses only if the fragment is still added and the dialog is still showing.
 */
package cn.mellator.travel.dialog;

import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.mellator.travel.R;
import cn.mellator.travel.view.SmartTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatusDialog {

    /**
     * Source retention means the allowed values are checked only by lint; setType still receives
     * any int at runtime.
     */
    @IntDef({Type.FINISH, Type.ERROR, Type.WARN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int FINISH = 0;
        int ERROR = 1;
        int WARN = 2;
    }

    public static final class Builder
            extends MyDialogFragment.Builder<Builder>
            implements Runnable, BaseDialog.OnShowListener {

        private final ImageView mIconView;
        private final SmartTextView mTitleView;
        private final SmartTextView mHintView;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_status);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(true);
            setCancelable(false);
            mIconView = findViewById(R.id.iv_source);
            mTitleView = findViewById(R.id.tv_title);
            mHintView = findViewById(R.id.tv_hint);
            // Hooks onShow so the auto-dismiss timer starts when the dialog appears, not when it
            // is built.
            addOnShowListener(this);
        }

        public Builder setTitle(String cTitle) {
            mTitleView.setText(cTitle);
            return this;
        }

        public Builder setMessage(String message) {
            mHintView.setText(message);
            return this;
        }

        /**
         * Read in onShow, so setDuration must be called before the dialog is shown to take effect.
         */
        private int mDuration = 2000;

        public Builder setDuration(int i) {
            this.mDuration = i;
            return this;
        }

        /**
         * The default FINISH does not set an icon; only setType changes mIconView.
         */
        private int type = Type.FINISH;

        public Builder setType(@Type int type) {
            this.type = type;
            switch (type) {
                case Type.FINISH:
                    mIconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_status_done));
                    break;
                case Type.ERROR:
                    mIconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_status_error));
                    break;
                case Type.WARN:
                    mIconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.qmui_icon_notify_info));
                    break;
                // An unknown value is still stored in type, but the icon stays as it was.
                default:
                    break;
            }
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // The delay counts from the moment the dialog is shown.
            postDelayed(this, mDuration);
        }

        @Override
        public void run() {
            // The dialog may already be gone, dismissed by hand or with its fragment removed,
            // before the delay ends; these checks skip dismissing it again.
            if (getDialogFragment() != null
                    && getDialogFragment().isAdded()
                    && getDialog() != null
                    && getDialog().isShowing()) {
                super.dismiss();
            }
        }
    }
}
