/*
 * Data binding for a layout whose root is a ConstraintLayout holding one RecyclerView, with no
 * binding expressions. The public constructor maps the view tree into a two-slot array, hands the
 * list to the ListBaseBinding base, tags the root and schedules one rebind. That rebind only
 * clears dirtyFlags, which is the only thing hasPendingBindings reads.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List page binding that resolves only a RecyclerView.
 */
public class ListBaseBindingImpl extends ListBaseBinding {

    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        // A single id maps to slot 1; slot 0 is the root ConstraintLayout.
        viewIndexes.put(cn.mellator.travel.R.id.list_view_df, 1);
    }

    public ListBaseBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIndexes));
    }

    /**
     * bindings[0] must be a ConstraintLayout and bindings[1] a RecyclerView, or the casts throw.
     * The 0 passed to the base means no observable fields are tracked.
     */
    private ListBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );

        ((ConstraintLayout) bindings[0]).setTag(null);

        // Registers the binding on the root for later lookup.
        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // One pending bit until the first pass.
            dirtyFlags = 1;
        }
        // requestRebind defers executeBindings to a later pass, so hasPendingBindings stays true
        // until that pass runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions, so binding only resets the flags.
            dirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set until the constructor sets it to 1.
     */
    public long dirtyFlags = -1L;

}
