/*
 * Shows a titled web page inside a dialog through ViewDialog.ContentView. createView inflates the
 * layout, sets the title, enlarges the page text and loads the URL. A WebViewClient then moves
 * between three states that share the hasError flag: a progress bar while loading, the page once
 * loading finishes, or a tappable error view after a failure, where a tap reloads the same URL.
 * The close control dismisses the dialog, and onDismiss destroys the WebView.
 */
package cn.mellator.travel.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mellator.travel.R;

import dialog.ViewDialog;

import tuple.ValuePair;

public class HtmlShowView extends FrameLayout implements ViewDialog.ContentView, View.OnClickListener {
    public String title;
    public String url;
    public WebView webView;
    public DialogInterface dialog;
    public ProgressBar progressBar;
    public FrameLayout errorView;
    /**
     * Set by onReceivedError and cleared when a real page load starts; onPageFinished reads it to
     * keep the WebView hidden after a failure.
     */
    public boolean hasError = false;

    public HtmlShowView(Context context, String title, String url) {
        super(context);
        this.title = title;
        this.url = url;
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Child views are removed before destroy, and the WebView must not be used after this
        // call.
        webView.removeAllViews();
        webView.destroy();
    }

    // Width and height of the dialog, both derived from the same dimension
    @Override
    public ValuePair<Integer, Integer> getSize() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return new ValuePair<>((int) getResources().getDimension(2131100295), (int) (getResources().getDimension(2131100295) * 1.17));
        } else {
            return new ValuePair<>((int) getResources().getDimension(2131100295), (int) (getResources().getDimension(2131100295) * 0.6));
        }
    }

    @Override
    public View createView(Context context, DialogInterface dialog) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.dialog = dialog;
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_feedback_view, this, true);

        View fl_close = viewGroup.findViewById(R.id.fl_close);
        fl_close.setOnClickListener(this);

        TextView title_tv = viewGroup.findViewById(R.id.title_tv);
        title_tv.setText(title);
        progressBar = viewGroup.findViewById(R.id.progressBar);
        errorView = viewGroup.findViewById(R.id.errorView);

        webView = viewGroup.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // Text zoom is a percentage, so 150 renders page text at one and a half times its default
        // size.
        settings.setTextZoom(150);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            // Runs both for the failed load and for the blank page that replaces it; while
            // hasError is still true, the WebView stays invisible and the error view remains the
            // visible content.
            public void onPageFinished(WebView view, String pageUrl) {
                progressBar.setVisibility(GONE);
                webView.setVisibility(hasError ? INVISIBLE : VISIBLE);
            }

            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                // The blank page loaded after an error must not reset hasError, or its finish
                // would make the empty WebView visible again alongside the error view.
                if ("about:blank".equals(pageUrl)) {
                    return;
                }
                // Each new load other than the blank page clears the error flag, so a retry that
                // succeeds shows the page again.
                hasError = false;
                errorView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hasError = true;
                progressBar.setVisibility(GONE);
                // Clears what the failed load left in the WebView; onPageStarted skips its reset
                // for this page.
                webView.loadUrl("about:blank");
                webView.setVisibility(INVISIBLE);
                errorView.setVisibility(VISIBLE);
                // A tap retries the original URL, and that load's onPageStarted hides the error
                // view and shows the progress bar again.
                errorView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(url);
                    }
                });
            }
        });

        return this;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The dialog field is set only in createView, so this click relies on the view having been
        // created first.
        if (vId == R.id.fl_close) {
            dialog.dismiss();
        }
    }
}
