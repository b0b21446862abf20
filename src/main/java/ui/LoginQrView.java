package ui;

/**
 * The QR code login page (mainland) as its model sees it.
 */
public interface LoginQrView extends LoginPresenter {

    /**
     * The mainland counterpart of LoginCallbackView.loadQrCode, taking an int and then a string.
     */
    void onGetQrCode(int loginType, String qrCode);

    void showQrLoading();

    void showQrError(String errorCode);

    void onLoginPollResult(String info);
}
