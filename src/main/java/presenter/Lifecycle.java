package presenter;

/**
 * The lifecycle of a presenter.
 */
public interface Lifecycle {

    /**
     * Not ui.Lifecycle, which follows the login page instead; the import decides which applies.
     */
    void onStart();

    void onStop();

    void onDetach();
}
