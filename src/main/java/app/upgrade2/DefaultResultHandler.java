package app.upgrade2;

import app.upgrade.ResultHandler;

/**
 * Pops the dialog for a manual check, a forced update, or the first available update of the
 * process.
 */
public class DefaultResultHandler implements ResultHandler {
    /**
     * Static, so the flag spans the whole process, not one handler.
     */
    public static boolean dialogShown;
}
