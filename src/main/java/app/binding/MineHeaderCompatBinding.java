/*
 * Binds the same header views as the non-compat header binding, through the same ten-slot array
 * and PressBindingBase argument order. The constructor clears the root's tag, stores itself on the
 * root under the library's dataBinding key and schedules one rebind. With nothing bound from data,
 * that rebind only zeroes dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import cn.mellator.travel.view.PressImageView;
import cn.mellator.travel.view.PressTextView;

public class MineHeaderCompatBinding extends PressBindingBase {

    /**
     * Ids fill slots 1 to 9, and the ConstraintLayout root occupies slot 0 through its binding
     * tag. The mapBindings call below sizes the array to 10 to match.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put(cn.mellator.travel.R.id.subtitle_view_b9, 1);
        viewIndexes.put(cn.mellator.travel.R.id.suptitle_view, 2);
        viewIndexes.put(cn.mellator.travel.R.id.background_layout, 3);
        viewIndexes.put(cn.mellator.travel.R.id.subtitle_view, 4);
        viewIndexes.put(cn.mellator.travel.R.id.icon_layout, 5);
        viewIndexes.put(cn.mellator.travel.R.id.background_view, 6);
        viewIndexes.put(cn.mellator.travel.R.id.iv_icon, 7);
        viewIndexes.put(cn.mellator.travel.R.id.title_view, 8);
        viewIndexes.put(cn.mellator.travel.R.id.close_button, 9);
    }

    public MineHeaderCompatBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, viewIndexes));
    }

    private MineHeaderCompatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters, not the slots. The title at slot 8 goes
        // fifth, and the subtitle at slot 4 goes last, where PressBindingBase reads it.
        super(bindingComponent, root, 0
                , (TextView) bindings[6]
                , (PressImageView) bindings[9]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[2]
                , (PressTextView) bindings[8]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (ImageView) bindings[7]
                , (PressTextView) bindings[4]
        );

        ((ConstraintLayout) bindings[0]).setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // The bit keeps hasPendingBindings true until the first scheduled pass resets the
            // flags to zero.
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
