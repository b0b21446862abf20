package app.lifecycle;

import androidx.lifecycle.i0_2;
import androidx.lifecycle.q_2;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Base class for a dumper that is bound to an owner.
 */
public abstract class LifecycleDumper {
    /**
     * Creates a dumper for the given owner, together with the object the owner supplies.
     *
     * @param owner the owner the dumper is bound to
     */
    public static <T extends q_2 & i0_2> LifecycleDumper create(T owner) {
        // The owner is passed twice, once as the bound owner and once through the object its i()
        // call returns, so it must implement both bounds.
        return new LifecycleDumperImpl(owner, owner.i());
    }

    /**
     * Writes this dumper's state to the writer; callers should expect the method to be deprecated.
     */
    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer,
                              String[] args);
}
