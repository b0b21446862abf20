/*
 * Holds a single shared AppStateHolder, created when the class loads.
 */
package app.threads;

public final class AppStateHolder {
    public static final AppStateHolder INSTANCE = new AppStateHolder();
}
