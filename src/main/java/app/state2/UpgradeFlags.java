/*
 * Holds two boolean switches, false by default, and an optional listener.
 */
package app.state2;

public final class UpgradeFlags {

    public boolean enabled = false;

    public boolean cancelable = false;

    public Listener listener;

    public interface Listener {
    }

}
