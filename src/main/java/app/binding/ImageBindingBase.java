/*
 * Abstract base for an image item binding that exposes the thumb and cover views as public final
 * fields. The constructor assigns them once from the views a subclass passes in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.mellator.travel.view.PressImageView;

public abstract class ImageBindingBase extends ViewDataBinding {
    public ImageBindingBase(Object bindingComponent, View root, int localFieldCount, TextView backgroundView, ImageView thumbView, PressImageView coverView) {
        super(bindingComponent, root, localFieldCount);
        this.thumbView = thumbView;
        this.coverView = coverView;
    }

    public final PressImageView coverView;
    public final ImageView thumbView;
}
