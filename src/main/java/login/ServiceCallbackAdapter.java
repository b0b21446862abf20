/*
 * Relays logout results onto the presenter's handler. Success posts an ActionRunnable wrapping
 * this adapter, and failure clears logoutRequesting so that logout can be requested again.
 */
package login;

import app.task.ActionRunnable;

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
        // The success dialog finishes the activity when it is dismissed.
        host.handler.post(new ActionRunnable(this));
    }

    @Override
    public void onLogoutFailed(String errorMessage) {

        host.handler.post(() -> {

            // 允许重新发送请求
            host.logoutRequesting = false;

        });

    }

}
