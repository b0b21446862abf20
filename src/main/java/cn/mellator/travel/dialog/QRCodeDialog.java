/*
 * Builds a dimmed dialog from dialog_qr that cannot be cancelled. It shows a title, a hint and an
 * image set from a resource id. The constructor looks up every view after setting the layout, so
 * the setters can be chained straight after construction. A click on the close image dismisses the
 * dialog.
 */
package cn.mellator.travel.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cn.mellator.travel.R;
import cn.mellator.travel.view.SmartTextView;

public final class QRCodeDialog {

    public static final class Builder
            extends MyDialogFragment.Builder<Builder> {

        private final SmartTextView mTitleView;
        private final SmartTextView mHintView;
        private final ImageView ivQRCode;
        private final ImageView ivClose;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_qr);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(true);
            setCancelable(false);
            mTitleView = findViewById(R.id.tv_title);
            mHintView = findViewById(R.id.tv_hint);
            ivQRCode = findViewById(R.id.iv_qr_code);
            ivClose = findViewById(R.id.close);
            // The close image is the only dismiss action this builder wires up.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setHint(String message) {
            mHintView.setText(message);
            return this;
        }



        /**
         * Takes a drawable resource id; no QR image is generated here.
         */
        public Builder setQRCore(int resourceId){
            ivQRCode.setImageResource(resourceId);
            return this;
        }
    }
}
