/*
 * Binds the web page layout. mapBindings fills six slots: five from view ids, and slot 0, the
 * RelativeLayout root, from its tag. The root also serves as toolbarLayout. The constructor clears
 * that tag, registers the binding on the root and schedules one rebind, which only resets
 * dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import cn.mellator.travel.view.DensityWebView;
import cn.mellator.travel.view.PressImageView;

public class WebPageBinding extends WebBindingBase {

    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        // The id pb maps to slot 3 and becomes loadingBar. cover_view, at slot 5, becomes
        // backButton.
        viewIndexes.put(cn.mellator.travel.R.id.title_text, 1);
        viewIndexes.put(cn.mellator.travel.R.id.web_view, 2);
        viewIndexes.put(cn.mellator.travel.R.id.pb, 3);
        viewIndexes.put(cn.mellator.travel.R.id.container_layout, 4);
        viewIndexes.put(cn.mellator.travel.R.id.cover_view, 5);
    }

    public WebPageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIndexes));
    }

    private WebPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[4]
                , (PressImageView) bindings[5]
                , (ProgressBar) bindings[3]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[1]
                , (DensityWebView) bindings[2]
        );

        // toolbarLayout is bindings[0], the root itself, so this clears the root's own binding tag
        // once mapping is done.
        toolbarLayout.setTag(null);

        root.setTag(R.id.dataBinding, this);

        synchronized (this) {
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
