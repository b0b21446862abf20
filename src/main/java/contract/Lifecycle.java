package contract;

/**
 * The activity lifecycle a login view follows.
 */
public interface Lifecycle {

    /**
     * Each method matches the activity callback of the same name.
     */
    void onResume();

    void onPause();

    void onDestroy();
}
