/*
 * Locates a header item's views and registers itself on the root, but sets no values. The
 * constructor maps four slots (the root plus three ids), passes slots 2, 3 and 1 to
 * ItemHeaderBinding by position, and marks the binding dirty before requesting a rebind.
 * executeBindings only clears the flags, so after the first pass hasPendingBindings returns false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class ItemHeaderBindingImpl extends ItemHeaderBinding {

public static final SparseIntArray sViewsWithIds;
static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(cn.mellator.travel.R.id.service_item_container_layout, 1);
    sViewsWithIds.put(cn.mellator.travel.R.id.service_item_icon_iv, 2);
    sViewsWithIds.put(cn.mellator.travel.R.id.service_item_title_tv, 3);
}

    /**
     * A non-zero value means a pass is pending. The constructor sets it to 0x1L, and
     * executeBindings sets it back to 0.
     */
    public long mDirtyFlags = -1L;

    public ItemHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ItemHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
