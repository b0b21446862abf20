package lifecycle;

import androidx.lifecycle.k_2;
import androidx.lifecycle.q_2;

/**
 * One shared instance. e() always returns LifecycleHolder.lifecycle.
 */
public final class GlobalLifecycleProvider implements q_2 {
    public static final GlobalLifecycleProvider instance = new GlobalLifecycleProvider();

    @Override
    public final k_2 e() {
        return LifecycleHolder.lifecycle;
    }
}
