package app.upgrade;

/**
 * Policy deciding whether a check result pops the upgrade dialog; a session without one always
 * shows it.
 */
public interface ResultHandler {
}
