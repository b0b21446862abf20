/*
 * Mainland login screen that shows a QR code for one of two login types, 0 for WeChat and 1 for
 * the app, and reacts to LoginModel callbacks. refreshLoginState applies the type to the titles
 * and the switch button. requestQrCode then marks the view as loading and asks the model's client
 * for a code, and onGetQrCode draws it, starting polling only if the agreement box is ticked. Poll
 * results, errors and the checkbox stop or restart polling, and a particular poll result or a tap
 * on the refresh area requests a new code. The model is created lazily and bound in attachView,
 * which the base constructor calls.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.CommonUtils;

import com.quamedex.bases.system.SystemEnv;
import com.quamedex.user.R;

import app.log.LogUtils;
import com.quamedex.bases.utils.NetworkUtil;
import ui.LoginPresenter;
import ui.LoginQrView;
import login.LoginModel;
import login.LoginModelListener;
import app.util.AppUtils;

/**
 * 国内的登录页面布局。
 */
public class MainlandLoginView extends BaseLoginView<LoginQrView, LoginModel> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoginQrView {
    public ImageView logoView;
    public ImageView qrCodeView;
    public ImageView marketingView;
    public TextView titleView;
    public TextView descView;
    public TextView switchTypeButton;
    public TextView readFirstView;
    public TextView qrErrorView;
    public ProgressBar progressBar;
    public CheckBox agreementCheck;
    /**
     * Has no initialiser on purpose: getModel can assign it from the base constructor, before
     * field initialisers run, and an initialiser would then wipe it.
     */
    public LoginModel model;
    public LinearLayout refreshContainer;

    public MainlandLoginView(Context context) {
        super(context);
    }

    public MainlandLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainlandLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LoginModel getModel() {
        // Lazy because the base constructor reaches getModel through attachView before this
        // class's constructor body runs.
        if (model == null) {
            model = new LoginModel(getContext());
        }
        return model;
    }

    private void setLoginType(int loginType) {
        // When SystemEnv.isTopWaySystem() is false, the type is forced to 0 whatever was
        // requested, and the switch button is made invisible but still takes up its space.
        if (!SystemEnv.isTopWaySystem()) {
            setCurrentLoginType(0);
            CommonUtils.setInvisible(switchTypeButton);
        } else {
            setCurrentLoginType(loginType);
            CommonUtils.setVisible(switchTypeButton);
        }
        // Any non-zero type gets the app-login texts.
        if (getCurrentLoginType() == 0) {
            // 微信登录
            titleView.setText(getContext().getString(R.string.account_wechat_login));
            switchTypeButton.setText(getContext().getString(R.string.account_app_login));
            descView.setText(getContext().getString(R.string.account_wechat_login_desc));
        } else {
            // App 登录
            titleView.setText(getContext().getString(R.string.account_app_login));
            switchTypeButton.setText(getContext().getString(R.string.account_wechat_login));
            descView.setText(getContext().getString(R.string.account_app_login_desc));
        }
    }

    @Override
    public String getPrivacyProxyUrl() {
        return "http://h5.web.example/h5/protocol/user_usePrivacy.html";
    }

    @Override
    public String getUserAgreementProxyUrl() {
        return "http://h5.web.example/h5/protocol/useragreement.html";
    }

    @Override
    public void onGetQrCode(int loginType, String qrCode) {
        progressBar.setVisibility(View.GONE);
        LogUtils.debug("MlLoginView", "onGetQrCode %s", qrCode);
        Bitmap codeBitmap = null;
        // Both types render a square bitmap of login_qrcode_width pixels and differ only in their
        // logo; any other type leaves codeBitmap null and falls into the refresh branch.
        if (loginType == 0) {
            // 微信登录
            codeBitmap = AppUtils.createQrCode(qrCode, (int) getResources().getDimension(R.dimen.login_qrcode_width), (int) getResources().getDimension(R.dimen.login_qrcode_width), null);
            logoView.setImageDrawable(getResources().getDrawable(R.drawable.account_wechat_logo));
        } else if (loginType == 1) {
            // App 登录
            codeBitmap = AppUtils.createQrCode(qrCode, (int) getResources().getDimension(R.dimen.login_qrcode_width), (int) getResources().getDimension(R.dimen.login_qrcode_width), null);
            logoView.setImageDrawable(getResources().getDrawable(R.drawable.account_quamedex_logo));
        }
        if (codeBitmap != null) {
            // 生成二维码成功
            qrCodeView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            qrCodeView.setImageBitmap(codeBitmap);
            // Polling waits for the agreement; onCheckedChanged starts it if the box is ticked
            // later.
            if (agreementCheck.isChecked()) {
                getModel().startPolling();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            refreshContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showQrLoading() {
        progressBar.setVisibility(View.VISIBLE);
        qrCodeView.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
        refreshContainer.setVisibility(View.GONE);
    }

    @Override
    public void showQrError(String errorCode) {
        progressBar.setVisibility(View.GONE);
        refreshContainer.setVisibility(View.VISIBLE);
        // One specific error code shows the not-authorised text; every other code, including the
        // "-1" that requestQrCode sends when offline, shows the network error.
        if ("CD007015".equals(errorCode)) {
            qrErrorView.setText(getContext().getString(R.string.account_not_auth));
        } else {
            qrErrorView.setText(getContext().getString(R.string.account_net_error));
        }
    }

    @Override
    public void onLoginPollResult(String info) {
        LogUtils.debug("MlLoginView", "onLoginPollResult %s", info);
        // The network is checked on every poll result; if it is unavailable, polling stops and the
        // refresh area is shown with the network error.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            LogUtils.error("MlLoginView", "无网络");
            refreshContainer.setVisibility(View.VISIBLE);
            getModel().stopPolling();
            qrErrorView.setText(getContext().getString(R.string.account_net_error));
        } else if ("CD008034".equals(info)) {
            getModel().stopPolling();
            requestQrCode();
        }
    }

    @Override
    public void setMarketingImage(Bitmap bitmap) {
        if (bitmap != null) {
            marketingView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        readFirstView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        if (!isChecked) {
            getModel().stopPolling();
        } else {
            getModel().startPolling();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_login_type) {
            // Toggles between 0 and 1, but setLoginType may force the type back to 0, in which
            // case a new code of the same type is requested.
            setLoginType(getCurrentLoginType() == 0 ? 1 : 0);
            requestQrCode();
        } else if (id == R.id.account_refresh_qr_code_ll) {
            requestQrCode();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void attachView() {
        getModel().view = this;
        LogUtils.debug("BaseLoginModel", "setView %s", this);
        LogUtils.debug("BaseLoginModel", "onCreate %s", getModel().view);
        getModel().loadAdvertisement();
    }

    @Override
    public void initViews() {
        inflate(getContext(), R.layout.account_mainland_login_view, this);
        titleView = findViewById(R.id.account_login_title);
        descView = findViewById(R.id.account_login_desc);
        logoView = findViewById(R.id.ar_code_logo);
        qrCodeView = findViewById(R.id.account_login_qr_code);
        progressBar = findViewById(R.id.pb);
        agreementCheck = findViewById(R.id.account_agreement_check);
        readFirstView = findViewById(R.id.account_read_first);
        refreshContainer = findViewById(R.id.account_refresh_qr_code_ll);
        qrErrorView = findViewById(R.id.account_load_qr_core_error);
        switchTypeButton = findViewById(R.id.change_login_type);
        marketingView = findViewById(R.id.account_marketing_content);
        TextView TvRegulation = findViewById(R.id.account_agreement_agree);
        setPrivacyView(TvRegulation);
        agreementCheck.setOnCheckedChangeListener(this);
        switchTypeButton.setOnClickListener(this);
        refreshContainer.setOnClickListener(this);
        // Syncs the hint with the checkbox's initial state, because the listener registered above
        // fires only on later changes.
        readFirstView.setVisibility(agreementCheck.isChecked() ? View.GONE : View.VISIBLE);
    }


    @Override
    public void refreshLoginState() {
        setLoginType(getCurrentLoginType());
        requestQrCode();
    }

    public final void requestQrCode() {
        LoginModel model = getModel();
        // The model's type is updated first, so the client request uses the type currently shown.
        model.setCurrentLoginType(getCurrentLoginType());
        LoginPresenter view = model.view;
        // After attachView, model.view is this view; it is cast to reach the QR-specific
        // callbacks, and both view calls are skipped if no view is bound.
        if (view != null) {
            ((LoginQrView) view).showQrLoading();
        }
        // When offline, no request is made and showQrError("-1") is called directly.
        if (!NetworkUtil.isNetworkAvailable(model.context)) {
            LoginPresenter currentView = model.view;
            if (currentView != null) {
                ((LoginQrView) currentView).showQrError("-1");
            }
        } else {
            // The result is delivered to a LoginModelListener that wraps the model.
            model.client.getLoginQrCode(model.loginType, new LoginModelListener(model));
        }
    }
}
