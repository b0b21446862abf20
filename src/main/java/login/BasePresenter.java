/*
 * Base for login presenters: it takes the shared login client from the account manager holder as
 * its model, offers a main-looper handler, and drops the view on detach.
 */
package login;

import android.os.Handler;
import android.os.Looper;

import account.client.AccountManagerHolder;
import presenter.Lifecycle;
import ui.LoginPresenterView;

/**
 * 登录基类
 */
public class BasePresenter implements Lifecycle {
    public LoginPresenterView view;
    public LoginClient model;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean logoutRequesting;

    public BasePresenter() {
        model = AccountManagerHolder.getInstance().client;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDetach() {
        // Callbacks elsewhere test view for null before touching it, so clearing it here stops UI
        // updates after detach.
        this.view = null;
    }
}
