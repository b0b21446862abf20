/*
 * Builds a dimmed dialog from dialog_web that cannot be cancelled, with a title, a WebView and a
 * close image that dismisses it. It uses the same layout as DialogWebBinding but finds the views
 * by id instead of through that binding. setWebUrl starts loading in the WebView straight away, so
 * a page can begin loading before the dialog is shown.
 */
package cn.mellator.travel.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cn.mellator.travel.R;
import cn.mellator.travel.view.SmartTextView;

public class WebDialog {
    /**
     * The type parameter is WebDialog.Builder, so inherited setters return that type.
     */
    public static final class Builder
            extends MyDialogFragment.Builder<WebDialog.Builder> {

        private final SmartTextView mTitleView;
        private final WebView webView;
        private final ImageView ivClose;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_web);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(true);
            setCancelable(false);
            mTitleView = findViewById(R.id.tv_title);
            webView = findViewById(R.id.webView);
            ivClose = findViewById(R.id.close);
            // Clicking the close image is the only dismiss action wired up here.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setWebUrl(String url) {
            // No WebView settings are changed here, so the page loads with the WebView defaults,
            // which include JavaScript being off.
            webView.loadUrl(url);
            return this;
        }

    }
}
