/*
 * Base type for track jobs that run as plain Runnables.
 */
package app.track;

public abstract class TrackTask implements Runnable {
}
