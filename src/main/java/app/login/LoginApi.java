package app.login;

/**
 * The login service handed to the account services.
 */
public interface LoginApi {
}
