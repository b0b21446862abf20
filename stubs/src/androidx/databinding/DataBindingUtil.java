// Stand-in for the androidx data-binding runtime, which the registry does not serve.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflates a layout and returns the binding that the app's mapper names for it. */
public class DataBindingUtil {
    private static DataBinderMapper mapper;

    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, null);
    }

    static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent component) {
        int childCount = parent != null && attachToParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // When several children are added, for example by a merge root, the real runtime binds all
        // the added views, while this stub binds only the first one.
        if (parent != null && attachToParent) {
            view = parent.getChildAt(childCount);
        }
        return bind(component, view, layoutId);
    }

    /** The app's generated mapper, found by name as the real runtime finds its generated classes. */
    private static synchronized DataBinderMapper mapper() {
        if (mapper == null) {
            try {
                // This stub loads the app's generated mapper by name; the real runtime uses its
                // merged androidx.databinding.DataBinderMapperImpl instead.
                mapper = (DataBinderMapper) Class.forName("cn.mellator.travel.DataBinderMapperImpl").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no data-binding mapper", e);
            }
        }
        return mapper;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        ViewDataBinding binding = mapper().getDataBinder(component, root, layoutId);
        if (binding == null) {
            for (DataBinderMapper dependency : mapper().collectDependencies()) {
                binding = dependency.getDataBinder(component, root, layoutId);
                if (binding != null) {
                    break;
                }
            }
        }
        return (T) binding;
    }
}
