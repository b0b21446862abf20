/*
 * One step of an upgrade, with begin and end hooks and its session.
 */
package app.upgrade;

public abstract class UpgradeStage {
    public UpgradeSession session;

    public abstract void begin();

    public abstract void end();
}
