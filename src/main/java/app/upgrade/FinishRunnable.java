/*
 * Tells the session's dialog handler that the session finished, and does nothing once the holder's
 * session has been cleared.
 */
package app.upgrade;

public class FinishRunnable implements Runnable {
    public final SessionHolder owner;

    public FinishRunnable(SessionHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.session == null) return;
        final UpgradeSession session = owner.session;
        final DialogHandler callback = session.dialog;
        callback.onSessionFinish();
    }
}
