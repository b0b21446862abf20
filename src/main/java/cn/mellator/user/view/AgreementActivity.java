/*
 * Shows a full-screen page with a title and a web view, both taken from the intent extras "title"
 * and "url". Either back control finishes the activity. The web view is torn down in onDestroy.
 */
package cn.mellator.user.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.quamedex.user.R;

import app.util.ScreenAdapter;

public class AgreementActivity extends Activity implements View.OnClickListener {
    public WebView webView;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdapter.getInstance().initScreen(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.account_agreement_activity);


        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        titleView = findViewById(R.id.agreement_title);
        // A missing or empty extra leaves the layout's own title text, and likewise no page is
        // loaded without a URL.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        webView = findViewById(R.id.agreement_web_view);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Zero color plus zero background alpha makes the web view transparent, so the activity's
        // layout shows behind the page.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        webView.setWebViewClient(new LoadInPageWebViewClient(this));

        findViewById(R.id.agreement_back).setOnClickListener(this);
        findViewById(R.id.account_return).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 安全的WebView销毁
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onClick(View v) {
        // Both the back arrow and the return control close the screen the same way.
        if (v.getId() == R.id.agreement_back || v.getId() == R.id.account_return) {
            finish();
        }
    }

}
