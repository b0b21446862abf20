/*
 * Abstract base that passes the root to ViewDataBinding and keeps the given RecyclerView as a
 * final listView field for callers.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBaseBinding extends ViewDataBinding {
    public ListBaseBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView listView) {
        super(bindingComponent, root, localFieldCount);
        this.listView = listView;
    }

    public final RecyclerView listView;
}
