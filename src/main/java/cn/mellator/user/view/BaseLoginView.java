/*
 * Abstract RelativeLayout base for a login screen that pairs a view with a model of type O. The
 * constructor runs initViews and then attachView, so subclasses build their widgets before binding
 * the model. Resume, pause, destroy and the current login type are all forwarded to getModel(). It
 * turns the agreement resource string into text with two clickable links that open
 * AgreementActivity with a URL and title supplied by the subclass. On a successful login it shows
 * a status dialog and finishes the hosting activity when that dialog is dismissed.
 */
package cn.mellator.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mellator.user.bean.Token;

import com.quamedex.user.R;

import app.log.LogUtils;
import contract.Lifecycle;
import ui.LoginPresenter;
import login.BaseLoginModel;

/**
 * 登录页面的抽象父类。提供通用的隐私政策、协议等功能。
 */
abstract class BaseLoginView<T extends LoginPresenter, O extends BaseLoginModel<T>> extends RelativeLayout implements LoginPresenter, Lifecycle {
    public BaseLoginView(Context context) {
        this(context, null);
    }

    public BaseLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews and attachView run while this constructor is still executing, before any subclass
     * field initialisers; a subclass field that is set in these methods and also given an
     * initialiser would be reset afterwards.
     */
    public BaseLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        attachView();
    }

    /**
     * Tells the model the login page is visible; onPause reports that it has left.
     */
    @Override
    public void onResume() {
        getModel().onLoginPage();
    }

    public int getCurrentLoginType() {
        return getModel().loginType;
    }

    @Override
    public void onPause() {
        getModel().onLoginPageFinish();
    }

    @Override
    public void showLoginSuccess(Token token) {
        // Dismissing this dialog is what ends the login activity here; if the context is not an
        // Activity, nothing is finished.
        new LoginStatusDialog(getContext(), new LoginSuccessView(getContext(), getContext().getString(R.string.account_login_success)) {
            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        getModel().onDestroy();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setCurrentLoginType(int loginType) {
        getModel().setCurrentLoginType(loginType);
    }

    public abstract String getUserAgreementProxyUrl();

    public abstract String getPrivacyProxyUrl();

    public void setPrivacyView(TextView TvRegulation) {
        // 设置部分文字颜色
        String text = getContext().getString(R.string.account_agreement);
        SpannableStringBuilder style = new SpannableStringBuilder(getContext().getString(R.string.account_agreement));
        // 获取“服务”的起始
        int serviceStart = text.indexOf("@"), serviceEnd = text.indexOf("#") + 1;
        // 设置文字颜色和点击事件
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.debug("BaseLoginView", "onClick service");
                Intent intent = new Intent(getContext(), AgreementActivity.class);
                intent.putExtra("url", getUserAgreementProxyUrl());
                intent.putExtra("title", getContext().getString(R.string.account_agreement_service));
                getContext().startActivity(intent);
            }

            // 修改文字颜色和下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1E84E4"));
                ds.setUnderlineText(false);
            }
        }, serviceStart, serviceEnd, 0);

        // 隐私政策
        int secrecyStart = text.lastIndexOf("@"), secrecyEnd = text.lastIndexOf("#") + 1;
        // 设置文字颜色和点击事件
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.debug("BaseLoginView", "onClick privacy");
                Intent intent = new Intent(getContext(), AgreementActivity.class);
                intent.putExtra("url", getPrivacyProxyUrl());
                intent.putExtra("title", getContext().getString(R.string.account_agreement_privacy));
                getContext().startActivity(intent);
            }

            // 修改文字颜色和下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1E84E4"));
                ds.setUnderlineText(false);
            }
        }, secrecyStart, secrecyEnd, 0);
        // Each later marker index is taken from temp, a copy with the earlier markers already
        // stripped, so it matches the builder's current text. For "A@B#C@D#": deleting index 1
        // gives "AB#C@D#", then index 2 gives "ABC@D#", then index 3 gives "ABCD#", and index 4 is
        // removed last, leaving "ABCD" with links on B and D.
        style.delete(serviceStart, serviceStart + 1);
        String temp = text.replaceFirst("@", "");
        int oo = temp.indexOf("#");
        style.delete(oo, oo + 1);
        temp = temp.replaceFirst("#", "");
        oo = temp.lastIndexOf("@");
        style.delete(oo, oo + 1);
        temp = temp.replace("@", "");
        oo = temp.lastIndexOf("#");
        style.replace(oo, oo + 1, "");
        temp = temp.replace("#", "");
        // LinkMovementMethod lets the ClickableSpans receive taps, and BufferType.SPANNABLE keeps
        // the text spannable.
        TvRegulation.setMovementMethod(LinkMovementMethod.getInstance());
        TvRegulation.setText(style, TextView.BufferType.SPANNABLE);
    }

    abstract void initViews();

    abstract void attachView();

    public abstract void refreshLoginState();

    public abstract O getModel();
}
