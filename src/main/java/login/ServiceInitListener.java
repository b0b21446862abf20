package login;

/**
 * Told when an account service announces itself with the SERVICE_INIT broadcast.
 */
public interface ServiceInitListener {
}
