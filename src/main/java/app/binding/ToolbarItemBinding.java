/*
 * Binds a toolbar-style item that has a close button, a thumbnail, several text views and a Group.
 * The eight-slot array from mapBindings is passed to InfoPanelBinding in that class's parameter
 * order. The constructor clears the root's binding tag, stores itself on the root under the
 * library's dataBinding key and requests a rebind. With nothing to bind, executeBindings just
 * zeroes dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import cn.mellator.travel.view.PressImageView;

public class ToolbarItemBinding extends InfoPanelBinding {

    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        // Seven ids fill slots 1 to 7. Slot 0 is the ConstraintLayout root, located by its tag.
        viewIndexes.put(cn.mellator.travel.R.id.thumb_view, 1);
        viewIndexes.put(cn.mellator.travel.R.id.text_view_ad, 2);
        viewIndexes.put(cn.mellator.travel.R.id.extra_text_view, 3);
        viewIndexes.put(cn.mellator.travel.R.id.other_text_view, 4);
        viewIndexes.put(cn.mellator.travel.R.id.title_view_251, 5);
        viewIndexes.put(cn.mellator.travel.R.id.group_view, 6);
        viewIndexes.put(cn.mellator.travel.R.id.close_button, 7);
    }

    public ToolbarItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIndexes));
    }

    private ToolbarItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass, not the slots: the close button from slot 7 goes
        // first, and the Group from slot 6 goes sixth.
        super(bindingComponent, root, 0
                , (PressImageView) bindings[7]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (Group) bindings[6]
                , (TextView) bindings[3]
        );

        ((ConstraintLayout) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // One bit marks the initial pass as pending, so hasPendingBindings reports true until
            // the scheduled executeBindings runs.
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
