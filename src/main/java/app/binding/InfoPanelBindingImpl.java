/*
 * Concrete binding for the info panel layout, which binds no variables. The public constructor has
 * mapBindings collect eight views using the ids in sViewsWithIds. The private constructor casts
 * them into the base fields, attaches itself to the root view and schedules one rebind.
 * executeBindings only clears the pending flag that hasPendingBindings reports.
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

public class InfoPanelBindingImpl extends InfoPanelBinding {
    /**
     * Maps seven layout ids to slots 1 to 7 of the bindings array, and slot 0 is the root cast to
     * ConstraintLayout; for example close_button lands in slot 3 and becomes coverImage.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(cn.mellator.travel.R.id.thumb_view, 1);
        sparseIntArray.put(cn.mellator.travel.R.id.text_view_ad, 2);
        sparseIntArray.put(cn.mellator.travel.R.id.close_button, 3);
        sparseIntArray.put(cn.mellator.travel.R.id.group_view, 4);
        sparseIntArray.put(cn.mellator.travel.R.id.extra_text_view, 5);
        sparseIntArray.put(cn.mellator.travel.R.id.other_text_view, 6);
        sparseIntArray.put(cn.mellator.travel.R.id.title_view_251, 7);
    }

    public long mDirtyFlags;

    public InfoPanelBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, null, sViewsWithIds));
    }

    private InfoPanelBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0,  (PressImageView) bindings[3],  (ImageView) bindings[1],  (TextView) bindings[2],  (TextView) bindings[7],  (TextView) bindings[6],  (Group) bindings[4],  (TextView) bindings[5]);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 1 is the only pending flag this layout uses, and it stays set until the
            // scheduled executeBindings clears it.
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
