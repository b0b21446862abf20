/*
 * Builds a dimmed dialog from dialog_function that cannot be cancelled. It shows a title, an
 * explanation and two text buttons, tv_jump on the left and tv_close_dialog on the right. Callers
 * fill in the text with setAllData or setExplain, then wire the buttons with setRightButtonOnClick
 * or setDevice. Each of these replaces click listeners set earlier on the same button, so the
 * later call wins. setDevice chooses the left button's visibility, label and action from a device
 * code and a showEntry flag.
 */
package cn.mellator.travel.dialog;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.mellator.travel.R;
import cn.mellator.travel.utils.AppUtil;
import cn.mellator.travel.view.SmartTextView;

public class FunctionDialog {

    /**
     * 解绑监听
     *
     */
    public interface OnUnBindListener {

        /**
         * Runs on a right-button click, just before the dialog is dismissed.
         */
        void unBind();
    }

    /**
     * The generic type parameter names FunctionDialog.Builder, so methods inherited from the base
     * builder return this builder.
     */
    public static final class Builder
            extends MyDialogFragment.Builder<FunctionDialog.Builder> {
        private TextView mTiTle;
        private final SmartTextView mRightText;
        private final SmartTextView mLeftText;
        private TextView tvExplain;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_function);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(true);
            setCancelable(false);
            mRightText = findViewById(R.id.tv_close_dialog);
            mLeftText = findViewById(R.id.tv_jump);
            mTiTle = findViewById(R.id.tv_title);
            tvExplain = findViewById(R.id.tv_explain);
        }

        public Builder setExplain(String explain) {
            // Parses the text as HTML. setAllData sets the same view as plain text, so calling
            // setAllData afterwards replaces the markup with raw text.
            tvExplain.setText(Html.fromHtml(explain));
            return this;
        }

        public Builder setAllData(String title,String explain,String left,String right){
            mTiTle.setText(title);
            tvExplain.setText(explain);
            mLeftText.setText(left);
            mRightText.setText(right);
            return this;
        }

        /**
         * 关闭弹窗按钮监听
         */
         public Builder setRightButtonOnClick(OnUnBindListener listener) {
            // The listener is called before dismiss; a null listener only fails when the button is
            // clicked.
            mRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.unBind();
                    dismiss();
                }
            });
            return this;
        }



        /**
         * Example: device 0 with showEntry 1 shows the left button with the recorder label, and a
         * click opens the recorder package and then dismisses. Device 0 with showEntry 0 hides the
         * left button. Devices 2 and 3 always hide it. Any other code shows the left button as a
         * plain dismiss and does not change the right button's listener.
         */
        public Builder setDevice(int device,int showEntry) {
            if(device == 0 || 1 == device){
                mLeftText.setVisibility(View.GONE);
                mRightText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // Set for both codes 0 and 1, but it can only be clicked when the branch below
                // makes the button visible.
                mLeftText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(device == 0){
                            AppUtil.getInstance().openApplication("com.quamedex.recorder");
                        }else if(1 == device){
                            AppUtil.getInstance().openApplication("com.quamedex.tpms");
                        }
                        dismiss();
                    }
                });
                // A nonzero showEntry is the only way the left button becomes visible for codes 0
                // and 1, and only then are both its label and visibility set.
                if(device == 0 && showEntry != 0){
                    mLeftText.setVisibility(View.VISIBLE);
                    mLeftText.setText("进入记录仪");
                }else if((1 == device) && showEntry != 0){
                    mLeftText.setVisibility(View.VISIBLE);
                    mLeftText.setText("进入胎压");
                }
            }else if(3 == device || 2== device){
                mRightText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                mLeftText.setVisibility(View.GONE);

            }else{
                // Here the right button keeps whatever listener was set before, possibly none.
                mLeftText.setVisibility(View.VISIBLE);
                mLeftText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            return this;
        }


    }
}
