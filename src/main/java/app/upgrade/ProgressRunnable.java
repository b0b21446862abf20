/*
 * Carries one progress sample from the download thread to the dialog handler on the main thread.
 */
package app.upgrade;

public class ProgressRunnable implements Runnable {
    public final long current;
    public final long total;
    public final SessionHolder owner;

    public ProgressRunnable(SessionHolder owner, long current, long total) {
        this.owner = owner;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // Samples that arrive after finishSession cleared the holder are discarded.
        if (owner.session == null) return;
        final UpgradeSession session = owner.session;
        final DialogHandler callback = session.dialog;
        callback.onProgressReported(current, total);
    }
}
