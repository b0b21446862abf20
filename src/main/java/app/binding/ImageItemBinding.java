/*
 * Binds an image item layout. mapBindings fills a four-slot array, and the constructor hands three
 * of those views to ImageBindingBase, clears the root's binding tag and registers itself on the
 * root. Nothing is bound from data, so executeBindings only clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import cn.mellator.travel.view.PressImageView;
import cn.mellator.travel.view.RoundCornerRelativeLayout;

public class ImageItemBinding extends ImageBindingBase {

    /**
     * Slots 1 to 3 come from these view ids. Slot 0, the RoundCornerRelativeLayout root, is
     * located through its binding tag.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put(cn.mellator.travel.R.id.cover_view, 1);
        viewIndexes.put(cn.mellator.travel.R.id.background_view_ab, 2);
        viewIndexes.put(cn.mellator.travel.R.id.thumb_view, 3);
    }

    public ImageItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIndexes));
    }

    private ImageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (ImageView) bindings[3]
                , (PressImageView) bindings[1]
        );

        ((RoundCornerRelativeLayout) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // A single set bit keeps hasPendingBindings true until the first scheduled
            // executeBindings zeroes it.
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
