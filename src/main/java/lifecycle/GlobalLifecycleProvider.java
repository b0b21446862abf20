/*
 * Exposes Coil's GlobalLifecycle through a static LifecycleOwner singleton, for callers that need
 * an owner rather than a bare Lifecycle.
 */
package lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import coil.request.GlobalLifecycle;

/**
 * One shared instance. getLifecycle() always returns GlobalLifecycle.INSTANCE.
 */
public final class GlobalLifecycleProvider implements LifecycleOwner {
    public static final GlobalLifecycleProvider instance = new GlobalLifecycleProvider();

    @Override
    public final Lifecycle getLifecycle() {
        return GlobalLifecycle.INSTANCE;
    }
}
