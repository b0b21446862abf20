package presenter;

import ui.LoginPresenter;

/**
 * The overseas login page (QR code and e-mail code) as its model sees it.
 */
public interface LoginCallbackView extends BaseCallbackView, LoginPresenter {

    void loadQrCode(int loadCode, String link);

    void showQrLoading();

    void showQrError(String msg);

    void onLoginStart();

    void onLoginEnd();

    void onLoginPollResult(String msg);

    void onVerificationCodeSent();

    void onVerificationCodeFailure(String resultCode);

    /**
     * The second argument is an int despite its name; turning it into text is up to the page.
     */
    void updateSendCountdown(boolean isVisibility, int countdownTimeStr);
}
