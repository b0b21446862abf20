/*
 * Login screen that switches between a QR-code mode (type 2) and an email verification-code mode
 * (type 3), passing network work to a lazily created OverseasLoginModel. attachView registers this
 * view with the model, which reaches it through the LoginCallbackView methods: QR results, poll
 * results, code-send results and resend countdown updates. One onClick routes every button; it
 * validates input, throttles repeats with the model's timestamps and then calls the model's
 * LoginClient directly. The agreement checkbox gates both flows: without it, login and code
 * requests only show a toast, and in QR mode it starts or stops the model's timer.
 */
package cn.mellator.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.CommonUtils;

import com.quamedex.user.R;

import app.log.LogUtils;
import com.quamedex.bases.utils.NetworkUtil;
import app.log.ToastUtils;
import login.CodeCallback;
import login.LoginClient;
import login.OverseasLoginModel;
import presenter.BaseCallbackView;
import presenter.LoginCallbackView;
import response.LoginResponse;
import app.task.ActionRunnable;
import app.util.AppUtils;

/**
 * 海外登陆的View，二维码+邮箱验证码登陆
 */
public class OverseasLoginView extends BaseLoginView<LoginCallbackView, OverseasLoginModel> implements
        LoginCallbackView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final int LOGIN_TYPE_NONE = 0;
    public TextView switchLoginTypeView;
    public TextView titleView;
    public TextView descView;
    public RelativeLayout emailLayout;
    public RelativeLayout qrCodeLayout;
    public ImageView qrCodeImage;
    public CheckBox agreementCheck;
    public TextView readFirstTipView;
    public TextView qrErrorView;

    /**
     * 邮箱输入框
     */
    public EditText emailInput;

    /**
     * 验证码输入框
     */
    public EditText codeInput;

    /**
     * 发送验证码按钮
     */
    public TextView sendCodeButton;

    /**
     * 勾选隐私协议的提示
     */
    public TextView emailAgreementTipView;

    public LinearLayout refreshQrLayout;

    public ImageView qrLogoImage;

    public ProgressBar loadingBar;

    /**
     * 营销内容
     */
    public ImageView marketingImage;


    /**
     * Created on first use by getModel; other code should go through getModel, because this field
     * may still be null.
     */
    public OverseasLoginModel model;

    @Override
    public OverseasLoginModel getModel() {
        if (model == null) {
            model = new OverseasLoginModel(getContext());
        }
        return model;
    }

    public OverseasLoginView(Context context) {
        super(context);
    }

    public OverseasLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OverseasLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Renders the link as a square bitmap whose side is the login_qrcode_width dimension; loadCode
     * is not read here. If generation returns null, the refresh layout is shown so the user can
     * retry.
     */
    @Override
    public void loadQrCode(int loadCode, String link) {
        Bitmap qrCode = AppUtils.createQrCode(link,
                (int) getResources().getDimension(R.dimen.login_qrcode_width),
                (int) getResources().getDimension(R.dimen.login_qrcode_width), null);
        if (qrCode != null) {
            CommonUtils.setInvisible(loadingBar);
            CommonUtils.setVisible(qrLogoImage, qrCodeImage);
            qrCodeImage.setImageBitmap(qrCode);
            // The model timer starts only when the agreement is already checked; otherwise
            // onCheckedChanged starts it once the box is ticked.
            if (agreementCheck.isChecked()) {
                getModel().startCodeTimer();
            }
        } else {
            CommonUtils.setInvisible(loadingBar);
            CommonUtils.setVisible(refreshQrLayout);
        }
    }

    /**
     * Hides the QR image, logo and refresh prompt while a new code loads; loadQrCode or
     * showQrError ends this state.
     */
    @Override
    public void showQrLoading() {
        loadingBar.setVisibility(VISIBLE);
        qrCodeImage.setVisibility(GONE);
        qrLogoImage.setVisibility(GONE);
        refreshQrLayout.setVisibility(GONE);
    }

    @Override
    public void showQrError(String msg) {
        loadingBar.setVisibility(GONE);
        refreshQrLayout.setVisibility(VISIBLE);
        // Only result code CD007015 gets the not-authorised text; any other message, including
        // null, falls back to the network error text.
        if ("CD007015".equals(msg)) { // 未授权
            qrErrorView.setText(getContext().getString(R.string.account_not_auth));
        } else {
            qrErrorView.setText(getContext().getString(R.string.account_net_error));
        }
    }

    /**
     * Neither hook changes the UI here; the email login path still calls onLoginStart before each
     * request.
     */
    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLoginEnd() {

    }

    @Override
    public void onLoginPollResult(String msg) {
        LogUtils.debug("OverseasLoginView", "onLoginPollResult %s", msg);
        // Without a network, polling stops and the error appears in the refresh prompt rather than
        // as a toast.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            LogUtils.error("OverseasLoginView", "无网络");
            refreshQrLayout.setVisibility(VISIBLE);
            getModel().stopCountDown();
            qrErrorView.setText(getContext().getString(R.string.account_net_error));
            return;
        }
        // This code stops the countdown and calls sendCode, the same call used to load a QR code.
        // CD001014 reports a wrong verification code. Anything else shows the generic failure text
        // with the raw message appended.
        if ("CD008034".equals(msg)) {
            getModel().stopCountDown();
            getModel().sendCode();
        } else if ("CD001014".equals(msg)) {
            ToastUtils.showText(getContext().getString(R.string.account_please_input_correct_verification_code));
        } else {
            ToastUtils.showText(getContext().getString(R.string.account_email_login_failure) + " " + msg);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any new touch first hides the soft keyboard from whichever child holds focus; the event
        // is then dispatched normally, so the touch still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = findFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showToast(final String text) {
        // Toasts are shown directly on the main thread. From other threads they are posted to the
        // hosting Activity, and they are dropped if the context is not an Activity.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.showText(text);
        } else {
            final Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new ActionRunnable(text));
            }
        }
    }

    @Override
    public String getPrivacyProxyUrl() {
        // Only the exact locale string zh_CN selects the Chinese page; every other locale gets the
        // en_US page.
        if ("zh_CN".equals(AppUtils.getLocaleString(getContext()))) {
            return "http://web.vendor.example/zh-CN/privacy_device";
        } else {
            return "http://web.vendor.example/en_US/privacy_device";
        }
    }

    @Override
    public String getUserAgreementProxyUrl() {
        // Same locale rule as the privacy URL: only zh_CN gets the Chinese agreement page.
        if ("zh_CN".equals(AppUtils.getLocaleString(getContext()))) {
            return "http://web.vendor.example/zh_CN/user_device";
        } else {
            return "http://web.vendor.example/en_US/user_device";
        }
    }

    @Override
    public void setMarketingImage(Bitmap bitmap) {
        // A null bitmap leaves the current marketing image unchanged.
        if (bitmap != null) {
            marketingImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onVerificationCodeSent() {
        ToastUtils.showText(getContext().getString(R.string.account_get_verification_code_success));
        // 60秒倒计时
        OverseasLoginModel model = getModel();
        // Resets the resend countdown to 60 and restarts the one-second tick. Removing any pending
        // message 101 first keeps two ticks from running at once after a second send.
        model.countDown = 60;
        model.handler.removeMessages(101);
        model.handler.sendEmptyMessageDelayed(101, 1000L);
    }

    @Override
    public void onVerificationCodeFailure(String resultCode) {
        LogUtils.error("OverseasLoginView", "get email verification code failure %s", resultCode);
        // Maps known result codes to specific messages. An unknown code X is shown as the failure
        // text followed by a dash and X.
        if ("CD003005".equals(resultCode)) {
            ToastUtils.showText(getContext().getString(R.string.account_get_verification_code_upper_limit));
        } else if ("CD003003".equals(resultCode)) {
            ToastUtils.showText(getContext().getString(R.string.account_can_not_send_verification_code_frequently));
        } else if ("CD001004".equals(resultCode)) {
            ToastUtils.showText(getContext().getString(R.string.account_please_input_correct_email));
        } else {
            ToastUtils.showText(getContext().getString(R.string.account_get_verification_code_failure) + "-" + resultCode);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In email mode (3) only the agreement hint toggles. In QR mode (2) the model timer also
        // starts when checked and stops when unchecked. Any other type is ignored.
        if (getCurrentLoginType() == 3) {
            emailAgreementTipView.setVisibility(isChecked ? INVISIBLE : VISIBLE);
        } else if (getCurrentLoginType() == 2) {
            readFirstTipView.setVisibility(isChecked ? INVISIBLE : VISIBLE);
            if (isChecked)
                getModel().startCodeTimer();
            else
                getModel().stopCountDown();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verification_code_get_tv) {
            getVerificationCode();
        } else if (v.getId() == R.id.email_login) {
            // Checks run in the order agreement, email, code; the first failure shows a toast and
            // aborts the login.
            if (!agreementCheck.isChecked()) {
                ToastUtils.showText(getContext().getString(R.string.account_read_agreement_first));
                return;
            }
            String email = emailInput.getText().toString();
            if (TextUtils.isEmpty(email)) {
                ToastUtils.showText(getContext().getString(R.string.account_please_input_email));
                return;
            }
            String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showText(getContext().getString(R.string.account_please_input_verification_code));
                return;
            }
            OverseasLoginModel model = getModel();
            // 3秒内重复点击只提示登录中
            if (Math.abs(System.currentTimeMillis() - model.startTime) <= 3000L) {
                BaseCallbackView view = model.view;
                if (view != null) {
                    ((LoginCallbackView) view).showToast(model.context.getString(R.string.account_login_ing));
                }
            } else {
                // The timestamp is set before the request, so a click 2.5 s later only re-shows
                // the logging-in toast. Because of Math.abs, a clock set back by up to 3 s also
                // counts as a repeat.
                model.startTime = System.currentTimeMillis();
                BaseCallbackView view = model.view;
                if (view != null) {
                    ((LoginCallbackView) view).onLoginStart();
                    model.view.showToast(model.context.getString(R.string.account_login_ing));
                }
                LoginClient client = model.client;
                LoginResponse callback = model.callback;
                // Sends the email and code through the client's impl with the model's shared
                // LoginResponse callback.
                client.impl.requestLogin(email, code, callback);
                // Schedules a runnable built on the model 5000 ms later, whether or not the
                // response has arrived by then.
                model.handler.postDelayed(new ActionRunnable(model), 5000L);
            }
        } else if (v.getId() == R.id.change_login_type) {
            // Toggles between QR (2) and email (3); any other current type switches to QR.
            if (getCurrentLoginType() == 2) {
                setLoginType(3);
            } else {
                setLoginType(2);
            }
        } else if (v.getId() == R.id.account_refresh_qr_code_ll) {
            // Clicking the refresh prompt requests a new QR code.
            getModel().sendCode();
        }
    }

    /**
     * 获取邮箱验证码
     */
    private void getVerificationCode() {
        if (!agreementCheck.isChecked()) {
            ToastUtils.showText(getContext().getString(R.string.account_read_agreement_first));
            return;
        }
        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showText(getContext().getString(R.string.account_please_input_email));
            return;
        }
        // The address only has to contain @, e.g. a@b passes and ab is rejected.
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            ToastUtils.showText(getContext().getString(R.string.account_please_input_correct_email));
            return;
        }
        OverseasLoginModel model = getModel();
        // 5秒内重复请求只提示正在获取
        if (Math.abs(System.currentTimeMillis() - model.lastSendTime) <= 5000L) {
            BaseCallbackView view = model.view;
            if (view != null) {
                ((LoginCallbackView) view).showToast(model.context.getString(R.string.account_get_verification_code_ing));
            }
        } else {
            // lastSendTime is set before the query, so even a request that fails blocks another
            // one for 5000 ms.
            model.lastSendTime = System.currentTimeMillis();
            LoginClient client = model.client;
            // The query result is handled by a CodeCallback built on the model, not by this view
            // directly.
            CodeCallback callback = new CodeCallback(model);
            client.impl.queryLoginState(email, callback);
        }
    }

    /**
     * Sets the model's view reference, which the click handlers and model callbacks rely on, then
     * starts loading the marketing content.
     */
    @Override
    public void attachView() {
        getModel().view = this;
        LogUtils.debug("BaseLoginModel", "setView %s", this);
        getModel().loadAdvertisement();
    }

    @Override
    public void initViews() {
        // Inflates the layout into this view itself, so the lookups below search its children.
        // Listeners are wired here, so onClick only receives clicks after initViews has run.
        inflate(getContext(), R.layout.account_overseas_login_view, this);

        marketingImage = findViewById(R.id.account_marketing_content);
        switchLoginTypeView = findViewById(R.id.change_login_type);
        switchLoginTypeView.setOnClickListener(this);
        titleView = findViewById(R.id.account_login_title);
        descView = findViewById(R.id.account_login_desc);

        qrCodeImage = findViewById(R.id.account_login_qr_code);
        agreementCheck = findViewById(R.id.account_agreement_check);
        agreementCheck.setOnCheckedChangeListener(this);
        readFirstTipView = findViewById(R.id.account_read_first);
        qrErrorView = findViewById(R.id.account_load_qr_core_error);

        emailLayout = findViewById(R.id.account_email_rl);
        sendCodeButton = findViewById(R.id.verification_code_get_tv);
        sendCodeButton.setOnClickListener(this);
        emailInput = findViewById(R.id.email_et);
        codeInput = findViewById(R.id.verification_code_et);
        findViewById(R.id.email_login).setOnClickListener(this);
        emailAgreementTipView = findViewById(R.id.email_read_agreement_first_tv);

        qrCodeLayout = findViewById(R.id.account_qr_code_rl);
        refreshQrLayout = findViewById(R.id.account_refresh_qr_code_ll);
        qrLogoImage = findViewById(R.id.ar_code_logo);
        loadingBar = findViewById(R.id.pb);
        refreshQrLayout.setOnClickListener(this);

        TextView agreementAgree = findViewById(R.id.account_agreement_agree);  //同意 和协议
        setPrivacyView(agreementAgree);
    }

    /**
     * Re-applies the current type; in QR mode this also requests a fresh QR code.
     */
    @Override
    public void refreshLoginState() {
        setLoginType(getCurrentLoginType());
    }

    /**
     * true re-enables the button with the send label; false disables it and shows the seconds
     * left, e.g. 42 gives 42s.
     */
    @Override
    public void updateSendCountdown(boolean isVisibility, int countdownTimeStr) {
        sendCodeButton.setEnabled(isVisibility);
        if (isVisibility) {
            sendCodeButton.setText(getContext().getString(R.string.account_send));
        } else {
            sendCodeButton.setText(countdownTimeStr + "s");
        }
    }

    /**
     * 设置登陆类型
     *
     * @param loginType 登陆类型
     */
    private void setLoginType(int loginType) {
        if (loginType == 2) {
            CommonUtils.setVisible(qrCodeLayout, descView);
            CommonUtils.setGone(emailLayout);
            titleView.setText(getContext().getString(R.string.account_car_mate_login));
            switchLoginTypeView.setText(getContext().getString(R.string.account_email_login));
            readFirstTipView.setVisibility(agreementCheck.isChecked() ? INVISIBLE : VISIBLE);
            // Each time QR mode is entered, a new code is requested.
            getModel().sendCode();
        } else if (loginType == 3) {
            CommonUtils.setVisible(emailLayout);
            CommonUtils.setGone(qrCodeLayout, descView, refreshQrLayout);
            // Entering email mode clears both inputs and resets the send button, so any countdown
            // label shown earlier is replaced.
            emailInput.setText("");
            codeInput.setText("");
            sendCodeButton.setText(getContext().getString(R.string.account_send));
            sendCodeButton.setEnabled(true);
            titleView.setText(getContext().getString(R.string.account_email_login));
            switchLoginTypeView.setText(getContext().getString(R.string.account_car_mate_login));
            emailAgreementTipView.setVisibility(agreementCheck.isChecked() ? INVISIBLE : VISIBLE);
            // Clears the model's phone number, records type 3 in the model, and removes any
            // pending message 100 from the model's handler.
            getModel().phoneNumber = null;
            getModel().setCurrentLoginType(3);
            getModel().handler.removeMessages(100);
        }
    }
}
