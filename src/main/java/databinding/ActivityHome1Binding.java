package databinding;

import android.view.LayoutInflater;
import android.view.View;

import app.binding.ListPageBinding;
import app.binding.ListPageBindingAltImpl;
import app.binding.ListPageBindingImpl;
import cn.mellator.travel.R;

/**
 * The binding of activity_home1: the layout-port variant gets ListPageBindingAltImpl, the default
 * one ListPageBindingImpl, by the root tag as the data-binding mapper tells them apart.
 */
public final class ActivityHome1Binding {
    private ActivityHome1Binding() {
    }

    public static ListPageBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_home1, null, false);
        // Must match the root tag of the layout-port file exactly; any other tag, or none, gets
        // the default binding.
        if ("layout-port/activity_home1_0".equals(root.getTag())) {
            return new ListPageBindingAltImpl(null, root);
        }
        return new ListPageBindingImpl(null, root);
    }
}
