/*
 * Binding for the list page layout, which binds no variables. mapBindings fills three slots: the
 * root ConstraintLayout at 0, the list at 1 and the nav host frame at 2. The constructor ties the
 * binding to its root and schedules one rebind, and executeBindings just clears the pending flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.recyclerview.widget.RecyclerView;

public class ListPageBindingAltImpl extends ListPageBinding {
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(cn.mellator.travel.R.id.rv_list_main_content, 1);
        sparseIntArray.put(cn.mellator.travel.R.id.nav_host_fragment, 2);
    }

    public long mDirtyFlags;

    public ListPageBindingAltImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private ListPageBindingAltImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0,  (FrameLayout) bindings[2],  (RecyclerView) bindings[1]);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Flag 1 marks the initial rebind; hasPendingBindings stays true until executeBindings
            // resets it to 0.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
}
