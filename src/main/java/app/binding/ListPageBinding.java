/*
 * Abstract data-binding base for a page layout holding a frame container and a RecyclerView, built
 * on ViewDataBinding with a DEFAULT_ID of 0.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListPageBinding extends ViewDataBinding {
    public static final int DEFAULT_ID;

    static {
        DEFAULT_ID = 0;
    }

    public ListPageBinding(Object bindingComponent, View view, int localFieldCount, FrameLayout frameLayout, RecyclerView recyclerView) {
        super(bindingComponent, view, localFieldCount);
    }
}
