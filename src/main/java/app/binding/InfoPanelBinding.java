/*
 * Declares the abstract data-binding base for an info panel layout. Its constructor passes the
 * component, root view and local field count to ViewDataBinding and keeps the cover image, icon
 * image, group and title view as public final fields that callers use directly.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import cn.mellator.travel.view.PressImageView;

public abstract class InfoPanelBinding extends ViewDataBinding {
    public final PressImageView coverImage;
    public final ImageView iconImage;
    public final Group groupView;
    public final TextView titleView;

    public InfoPanelBinding(Object bindingComponent, View view, int localFieldCount, PressImageView coverImage, ImageView iconImage, TextView textView, TextView titleView, TextView otherTextView, Group groupView, TextView extraTextView) {
        super(bindingComponent, view, localFieldCount);
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.titleView = titleView;
        this.groupView = groupView;
    }
}
