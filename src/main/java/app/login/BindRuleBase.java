package app.login;

/**
 * The token store handed to the login service and the account services.
 */
public interface BindRuleBase {
}
