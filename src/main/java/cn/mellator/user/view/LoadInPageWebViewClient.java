/*
 * Keeps link navigation inside the WebView by loading each requested URL into the same view, then
 * returns whatever the base client returns.
 */
package cn.mellator.user.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoadInPageWebViewClient extends WebViewClient {
    public LoadInPageWebViewClient(AgreementActivity agreementActivity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
