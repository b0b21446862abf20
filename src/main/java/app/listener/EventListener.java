package app.listener;

/**
 * Told when a component it is given to can't do its work; does nothing unless overridden.
 */
public interface EventListener {
    /**
     * Empty by default, so implementers override it only where needed.
     */
    default void onFailure(String name, Throwable error) {
    }
}
