package app.upgrade;

/**
 * Source of upgrade flags.
 */
public interface FlagSource {
}
