package login;

/**
 * The rule that picks which account service the client binds.
 */
public interface BindRule {
}
