package ui;

import android.graphics.Bitmap;

import cn.mellator.user.bean.Token;

/**
 * What every login page shows for its model: the marketing image and the login success.
 */
public interface LoginPresenter {

    void setMarketingImage(Bitmap bitmap);

    /**
     * PostRunnable calls this right after onLoginEnd, and only with a non-null token.
     */
    void showLoginSuccess(Token token);
}
