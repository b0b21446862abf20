package login;

import android.app.Activity;

import response.LogoutResponse;

/**
 * 服务适配器
 */
public class ServiceCallbackAdapter extends LogoutResponse.Stub {

    /**
     * presenter提供
     */
    public final BasePresenter host;

    public ServiceCallbackAdapter(BasePresenter presenter) {
        super();
        this.host = presenter;
    }

    @Override
    public void onLogoutSuccess() {
        host.handler.post(() -> {

            // 回收请求引用
            ((Activity) host.view).finish();

            host.view = null;

        });
    }

    @Override
    public void onLogoutFailed(String errorMessage) {

        host.handler.post(() -> {

            // 允许重新发送请求
            host.logoutRequesting = false;

        });

    }

}
