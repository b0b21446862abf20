/*
 * Confirmation screen for signing out. onCreate initialises ScreenAdapter, creates a BasePresenter
 * with this activity as its view, and shows either the overseas or the mainland content block
 * depending on region. The back button and account_logout_think_btn close the screen. The logout
 * button checks the network, debounces, and then calls logout on the service reached through
 * presenter.model.impl.service, passing a ServiceCallbackAdapter that wraps the presenter.
 */
package cn.mellator.user.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.CommonUtils;

import com.quamedex.user.R;

import app.log.LogUtils;
import com.quamedex.bases.utils.NetworkUtil;
import app.log.ToastUtils;
import ui.LoginPresenterView;
import login.BasePresenter;
import login.LoginClient;
import login.LoginClientImpl;
import login.ServiceCallbackAdapter;
import account.client.AccountManagerService;
import app.util.RegionUtils;
import app.util.ScreenAdapter;

/**
 * 注销登录页面
 */
public class LogoutActivity extends Activity implements View.OnClickListener, LoginPresenterView {
    public static final int defaultValue;
    public LoginStatusDialog dialog;
    public BasePresenter presenter;
    /**
     * Time of the last accepted logout tap, in milliseconds; it starts at 0, so the first tap
     * passes the debounce.
     */
    public long lastClickTime;

    static {
        defaultValue = 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_back || v.getId() == R.id.account_logout_think_btn) {
            finish();
            return;
        }
        if (v.getId() == R.id.account_logout_btn) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showText(getString(R.string.account_net_error));
                return;
            }
            // Taps within 3000 ms of the last accepted one are dropped; because of Math.abs, a
            // clock that has moved back by less than 3 s also counts as recent.
            if (Math.abs(System.currentTimeMillis() - lastClickTime) < 3000) {
                // 防抖动
                return;
            }
            ToastUtils.showText(getString(R.string.account_logout_ing));
            // The time is recorded before the service call, so even a call that fails blocks
            // another attempt for 3 s.
            lastClickTime = System.currentTimeMillis();
            LoginClient client = presenter.model;
            ServiceCallbackAdapter callback = new ServiceCallbackAdapter(presenter);
            LoginClientImpl clientImpl = client.impl;
            LogUtils.error("LoginClientImpl", "loginOut %s", clientImpl.service);
            AccountManagerService service = clientImpl.service;
            // When there is no service, the tap only shows the in-progress toast; a
            // RemoteException is logged and not retried.
            if (service != null) {
                try {
                    service.logout(callback);
                } catch (RemoteException e) {
                    LogUtils.errorWithThrowable("LoginClientImpl", e, "loginOut");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdapter.getInstance().initScreen(this);
        this.presenter = new BasePresenter();
        presenter.view = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.account_activity_logout);
        findViewById(R.id.account_back).setOnClickListener(this);
        findViewById(R.id.account_logout_btn).setOnClickListener(this);
        findViewById(R.id.account_logout_think_btn).setOnClickListener(this);
        LinearLayout overseasContent = findViewById(R.id.overseas_logout_content);
        LinearLayout mainlandContent = findViewById(R.id.mainland_logout_content);
        if (RegionUtils.isOverseas(this)) {
            CommonUtils.setVisible(overseasContent);
            CommonUtils.setGone(mainlandContent);
        } else {
            CommonUtils.setVisible(mainlandContent);
            CommonUtils.setGone(overseasContent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("LogoutActivity", "onDestroy");
        // dialog may never have been assigned, hence the null check.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
