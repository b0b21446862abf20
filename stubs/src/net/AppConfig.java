package net;

/**
 * Stand-in for a crash-report SDK's app configuration (not served under this name): one default
 * instance, with no settings read from it here.
 */
public final class AppConfig {
    private static final AppConfig DEFAULT = new AppConfig();

    public static AppConfig getDefault() {
        return DEFAULT;
    }
}
