package ui;

/**
 * A page driven by a login presenter.
 */
public interface LoginPresenterView {
}
