/*
 * Binds a layout whose ConstraintLayout root holds one RecyclerView, which callers reach through
 * listView. The constructor maps a two-slot array, clears the root's tag, registers the binding on
 * the root and requests one rebind. That rebind only resets dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.recyclerview.widget.RecyclerView;

public class ListItemBinding extends ListBindingBase {

    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        // Only the list is found by id. Slot 0 is the root, located by its binding tag.
        viewIndexes.put(cn.mellator.travel.R.id.list_view, 1);
    }

    public ListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIndexes));
    }

    private ListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );

        ((ConstraintLayout) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // The single bit keeps hasPendingBindings true until the scheduled pass runs and sets
            // the flags to zero.
            dirtyFlags = 1;
        }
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
            dirtyFlags = 0;
        }
    }

    public long dirtyFlags = -1L;

}
