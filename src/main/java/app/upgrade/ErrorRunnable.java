/*
 * Delivers a download error to the session's dialog handler once it runs on the main thread.
 */
package app.upgrade;

public class ErrorRunnable implements Runnable {
    public final SessionHolder owner;
    public final Throwable error;

    public ErrorRunnable(SessionHolder owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        // A finished session has been cleared, so late errors are dropped.
        if (owner.session == null) return;
        final UpgradeSession session = owner.session;
        final DialogHandler callback = session.dialog;
        callback.onErrorReported(error);
    }
}
