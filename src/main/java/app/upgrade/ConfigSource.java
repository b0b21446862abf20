package app.upgrade;

/**
 * Configuration of an upgrade check, handed to the session.
 */
public interface ConfigSource {
}
