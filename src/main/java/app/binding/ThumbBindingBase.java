/*
 * Abstract base for thumbnail item bindings that holds a badge ImageView and a pressable close
 * button as final fields. Both are assigned once from the views a subclass passes in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import cn.mellator.travel.view.PressImageView;

public abstract class ThumbBindingBase extends ViewDataBinding {
    public ThumbBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView badgeView, PressImageView closeButton) {
        super(bindingComponent, root, localFieldCount);
        this.badgeView = badgeView;
        this.closeButton = closeButton;
    }

    public final ImageView badgeView;
    public final PressImageView closeButton;
}
