// Stand-in for the androidx data-binding runtime, which the registry does not serve.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the generated bindings. Views are collected from the inflated tree by their
 * "layout/..._0" and "binding_N" tags and by the view ids of a table; a rebind request runs the
 * bindings on the main looper, or at once through executePendingBindings.
 */
public abstract class ViewDataBinding {
    /** The root view. */
    private final View mRoot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean pendingRebind;
    private boolean executing;
    private final Runnable rebind = () -> {
        pendingRebind = false;
        executePendingBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // The binding component and localFieldCount are ignored here, while the real base class
        // keeps them and builds field observers from the count.
        this.mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /** Collects the views of root into an array of numBindings slots. */
    protected static Object[] mapBindings(DataBindingComponent component, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        collect(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void collect(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith("layout") && text.endsWith("_0")) {
                index = 0;
            } else if (text.startsWith("binding_")) {
                index = Integer.parseInt(text.substring(8));
            }
        }
        if (index < 0 && view.getId() != View.NO_ID && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    protected void requestRebind() {
        if (!pendingRebind) {
            pendingRebind = true;
            // Always posted to a main-looper Handler; the real runtime uses a Choreographer frame
            // callback on newer API levels.
            handler.post(rebind);
        }
    }

    /** Runs the bindings now if any are pending. */
    public void executePendingBindings() {
        if (executing) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    /**
     * Empty here, while the real class declares this abstract, so a binding that does not override
     * it does nothing.
     */
    protected void executeBindings() {
    }

    public boolean hasPendingBindings() {
        // Fixed to false, while the real one is abstract; unless a binding overrides it,
        // executePendingBindings never runs executeBindings.
        return false;
    }

    public void invalidateAll() {
    }

    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** Nothing observes the bindings' properties here. */
    public void notifyPropertyChanged(int fieldId) {
    }

    protected void setRootTag(View view) {
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
    }

    public static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    public static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object component) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) component);
    }

    protected static ViewDataBinding bind(Object component, View root, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) component, root, layoutId);
    }

    /** Layouts included into a binding; none of the bindings here includes one. */
    public static class IncludedLayouts {
    }
}
