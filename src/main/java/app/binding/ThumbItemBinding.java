/*
 * Binds a thumbnail item whose RoundCornerRelativeLayout root holds a badge and a close button.
 * mapBindings fills three slots, and the constructor forwards slots 1 and 2, clears the root's tag
 * and schedules one rebind. Nothing is bound from data, so executeBindings only resets the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import cn.mellator.travel.view.PressImageView;
import cn.mellator.travel.view.RoundCornerRelativeLayout;

public class ThumbItemBinding extends ThumbBindingBase {

    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        // Ids fill slots 1 and 2. Slot 0, the root, is located by its binding tag.
        viewIndexes.put(cn.mellator.travel.R.id.badge_view, 1);
        viewIndexes.put(cn.mellator.travel.R.id.close_iv, 2);
    }

    public ThumbItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIndexes));
    }

    private ThumbItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (PressImageView) bindings[2]
        );

        ((RoundCornerRelativeLayout) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // The single bit marks the initial pass as pending, so hasPendingBindings stays true
            // until the scheduled executeBindings clears it.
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
