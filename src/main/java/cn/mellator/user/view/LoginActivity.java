/*
 * Hosts a login screen. It goes fullscreen, initialises ScreenAdapter and inflates the container
 * layout, then inserts an OverseasLoginView or a MainlandLoginView depending on
 * RegionUtils.isOverseas. The chosen view gets the login type and refreshes its state. From then
 * on it receives the activity's resume, pause and destroy calls through the Lifecycle interface,
 * and the back button finishes the activity.
 */
package cn.mellator.user.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quamedex.user.R;

import app.log.LogUtils;
import contract.Lifecycle;
import app.util.RegionUtils;
import app.util.ScreenAdapter;

/**
 * 登录页面的 activity，作为登录 View 的载体。
 * 参考：{@link BaseLoginView}
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so it outlives the activity: it is set from the region only while it is still
     * negative, and every later LoginActivity in the same process reuses that value.
     */
    public static int loginType = -1;
    public Lifecycle loginView;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("LoginActivity", "onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ScreenAdapter.getInstance().initScreen(this);
        setContentView(R.layout.account_activity_login);
        FrameLayout container = findViewById(R.id.login_view_container);
        BaseLoginView loginView;
        int type;
        if (RegionUtils.isOverseas(this)) {
            // 海外登录页面
            loginView = new OverseasLoginView(this);
            type = 2;
        } else {
            // 国内登录页面
            loginView = new MainlandLoginView(this);
            type = 1;
        }
        if (loginType < 0) {
            // 记录登录方式
            loginType = type;
        }
        // The type is set before refreshLoginState; in MainlandLoginView that method reads it to
        // choose the titles and request the matching QR code.
        loginView.setCurrentLoginType(loginType);
        loginView.refreshLoginState();
        this.loginView = loginView;
        container.addView(loginView);
        findViewById(R.id.account_back).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.error("LoginActivity", "onDestroy");
        loginView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug("LoginActivity", "onPause");
        loginView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("LoginActivity", "onResume");
        loginView.onResume();
    }
}
