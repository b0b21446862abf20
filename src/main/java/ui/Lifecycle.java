package ui;

/**
 * The login page's lifecycle as a login model follows it.
 */
public interface Lifecycle {

    /**
     * Unrelated to presenter.Lifecycle despite the shared name; the import decides which applies.
     */
    void onLoginPage();

    void onLoginPageFinish();

    void onDestroy();
}
