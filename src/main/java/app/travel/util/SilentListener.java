/*
 * Shared EventListener instance that declares no members of its own.
 */
package app.travel.util;

import app.listener.EventListener;

public final class SilentListener implements EventListener {
    public static final SilentListener INSTANCE = new SilentListener();
}
