/*
 * Abstract base binding whose only member is listView, a RecyclerView assigned once in the
 * constructor from the subclass's mapped view.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBindingBase extends ViewDataBinding {
    public ListBindingBase(Object bindingComponent, View root, int localFieldCount, RecyclerView listView) {
        super(bindingComponent, root, localFieldCount);
        this.listView = listView;
    }

    public final RecyclerView listView;
}
