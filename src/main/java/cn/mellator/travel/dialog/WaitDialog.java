/*
 * Builds a dimmed waiting dialog from dialog_wait that cannot be cancelled, with a title, a hint
 * and a progress bar. The hint setter also controls the progress bar, which is hidden whenever the
 * hint is empty.
 */
package cn.mellator.travel.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import cn.mellator.travel.R;
import cn.mellator.travel.view.SmartTextView;

public final class WaitDialog {

    public static final class Builder
            extends MyDialogFragment.Builder<Builder> {

        private final SmartTextView mTitleView;
        private final SmartTextView mHintView;
        private final ProgressBar mProgressView;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_wait);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(true);
            setCancelable(false);
            mTitleView = findViewById(R.id.tv_title);
            mHintView = findViewById(R.id.tv_hint);
            mProgressView = findViewById(R.id.progressBar);
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setHint(String hint) {
            mHintView.setText(hint);
            // TextUtils.isEmpty treats null and "" as empty. For example, setHint("") sets the bar
            // to GONE and setHint("Loading") sets it to VISIBLE. Until setHint is called, the
            // layout decides the bar's visibility.
            mProgressView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
